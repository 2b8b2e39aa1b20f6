/*
 * Checks how SettingsModel parses lines, splits a script and links its graphs, and what the core
 * gives back for script lines. Core tests go through run, which reads back the declarations the
 * core leaves in PostJNIbag. Held substrates carry over between runs unless dropCapturedSubstrates
 * is called first, so the tests that compare numbers call it beforehand.
 */
package elnoLix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import edu.uci.ics.jung.graph.DirectedGraph;

public class SettingsModelTest {

	/**
	 * E1 eats GLUCOSE and makes ACETATE, which E2 eats, so E1 feeds E2, and E2 starts with nothing
	 * to eat.
	 */
	static final String[] MODEL = { "substrate GLUCOSE 100 10", "substrate ACETATE 0 0",
			"population E1 1000 LIEBIG SIMPLE", "population E2 500 RUBEL SIMPLE",
			"gene E1 g1 consume GLUCOSE 1:0.5 2:0.5", "gene E1 g2 synthesize ACETATE 1:1",
			"gene E2 g1 consume ACETATE 1:1" };

	// The declarations the core gives after running the lines
	static String[] run(String[] declarations, String... commands) {
		// copyOf pads the declarations with nulls, which arraycopy then fills with the commands in
		// order.
		String[] s = Arrays.copyOf(declarations, declarations.length + commands.length);
		System.arraycopy(commands, 0, s, declarations.length, commands.length);
		JNIstarter.giveParametersToCore(s);
		return PostJNIbag.getDeclareScript();
	}

	@Test
	public void badLinesAreRefused() {
		String[] bad = { "substrate X 1", "substrate X a 1", "population P 1 LEIBIG SIMPLE",
				"population P 1 LIEBIG SIMPLEST", "gene P g eat S 1:1", "gene P g consume S 1-1",
				"iterate x", "iterate 3 often", "mutate P g 1", "frobnicate P" };
		for (String line : bad)
			try {
				SettingsModel.parse(line);
				// Reached only when a line parses; the message names that line.
				fail(line);
			} catch (BadDataException e) {
			}
	}

	@Test
	public void scriptSplitsIntoModelAndPendingLines() throws Exception {
		File f = File.createTempFile("model", ".txt");
		// The test expects the comment and blank lines to be dropped and the upper-case keyword to
		// be lowered. Lines after the first iterate stay out of the declarations but remain in the
		// script.
		Files.write(f.toPath(), Arrays.asList("# a comment", "SUBSTRATE s 1 0", "",
				"population p 1 liebig_penalty simple", "iterate 2", "substrate s 5 0"));
		SettingsModel sm = new SettingsModel();
		assertTrue(sm.loadScript(f, false));
		assertArrayEquals(new String[] { "substrate s 1 0", "population p 1 liebig_penalty simple" },
				sm.generateDeclareScript(false));
		assertTrue(sm.isIterate());
		assertEquals(Arrays.asList("substrate s 1 0", "population p 1 liebig_penalty simple",
				"iterate 2", "substrate s 5 0"), sm.getScript());
		// A gene whose population is not declared fails the load and leaves the model empty.
		Files.write(f.toPath(), Arrays.asList("substrate s 1 0", "gene p g consume s 1:1"));
		sm = new SettingsModel();
		assertFalse(sm.loadScript(f, false));
		assertTrue(sm.isEmpty());
	}

	@Test
	public void graphsFollowTheLinks() throws Exception {
		SettingsModel sm = new SettingsModel();
		sm.declareAll(Arrays.asList(MODEL), 2);
		DirectedGraph<String, String> g = sm.getPopulationsSubstratesGraph();
		assertEquals(4, g.getVertexCount());
		assertTrue(g.findEdge("[GLUCOSE]", "E1") != null && g.findEdge("E1", "[ACETATE]") != null);
		assertEquals(Arrays.asList("E2"), Arrays.asList(sm.getTrophicRingsGraph()
				.getSuccessors("E1").toArray()));
		sm.declareAll(Arrays.asList("substrate GLUCOSE 5 10"), 4);
		assertTrue(sm.isTheSameGraphs());
		// Lower-case names still find E2 and GLUCOSE, and the gene links E2 to E1. The history
		// keeps the line as typed.
		sm.declareAll(Arrays.asList("gene e2 g2 synthesize glucose 1:1"), 4);
		assertFalse(sm.isTheSameGraphs());
		assertTrue(sm.getTrophicRingsGraph().findEdge("E2", "E1") != null);
		assertEquals(Arrays.asList("substrate GLUCOSE 5 10", "gene e2 g2 synthesize glucose 1:1"),
				sm.getHistoryScript().subList(MODEL.length, MODEL.length + 2));
	}

	@Test
	public void coreGrowsFedPopulationsAndShrinksStarvedOnes() {
		JNIstarter.dropCapturedSubstrates();
		String[] s = run(MODEL, "iterate 1");
		// Under the core's step rule, inflow raises GLUCOSE to 110. E1's need is 1000 × 1.5 × 0.01
		// = 15, and it takes twice that, 30, leaving 80. E1 is fed and grows by a fifth. E2 finds
		// no ACETATE and shrinks by a fifth, since ACETATE made in a step arrives only in the
		// next.
		assertEquals("substrate GLUCOSE 80 10", s[0]);
		assertEquals("substrate ACETATE 0 0", s[1]);
		assertTrue(Float.parseFloat(s[2].split(" ")[2]) > 1000);
		assertTrue(Float.parseFloat(s[3].split(" ")[2]) < 500);
	}

	@Test
	public void coreMutatesCopiesAndDeletesGenes() {
		// Keys match without case, so G2 finds g2: its 1:1 becomes 1:0.75 and allele 3 is added at
		// 0.25. hgt appends a copy for E2.
		String[] s = run(MODEL, "mutate E1 g1 1 0.5", "mutate e1 G2 3 0.25", "hgt E1 E2 g2",
				"delete E1 g1");
		assertEquals(Arrays.asList("substrate GLUCOSE 100 10", "substrate ACETATE 0 0",
				"population E1 1000 LIEBIG SIMPLE", "population E2 500 RUBEL SIMPLE",
				"gene E1 g2 synthesize ACETATE 1:0.75 3:0.25", "gene E2 g1 consume ACETATE 1:1",
				"gene E2 g2 synthesize ACETATE 1:0.75 3:0.25"), Arrays.asList(s));
	}

	@Test
	public void capturedSubstratesCountInTheNextRun() {
		JNIstarter.dropCapturedSubstrates();
		String[] once = run(MODEL, "iterate 2");
		JNIstarter.dropCapturedSubstrates();
		String[] first = run(MODEL, "iterate 1");
		// Two one-step runs equal one two-step run only while what E1 holds and the ACETATE it
		// made are kept between them.
		assertArrayEquals(once, run(first, "iterate 1"));
		JNIstarter.dropCapturedSubstrates();
		assertFalse(Arrays.equals(once, run(first, "iterate 1")));
	}
}
