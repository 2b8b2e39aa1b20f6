package core;

import elnoLix.PostJNIbag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Random;

/*
 * Stand-in for the native simulation core, called by the C stand-in EC_JNI.c; not the real
 * engine. It runs the script lines with a plain rule of its own. In each step of an iterate every
 * substrate gets its inflow. A population's need of a gene is its size times the gene's mean
 * allele value times RATE. For each consume gene it takes up to twice its need, less what it
 * holds, and eats its need from what it holds; it grows by up to a fifth when fed and shrinks by
 * up to a fifth when starved. For each synthesize gene it makes its need, which reaches the
 * substrate in the next step. What the populations hold and have made (a list a population, a
 * value a substrate) is handed back after the run and counted in the next.
 */
public class NativeCore {

	private static final float RATE = 0.01f;

	private static LinkedHashMap<String, String[]> model;
	private static Random random = new Random();

	public static ArrayList<?>[] run(String[] script, ArrayList<ArrayList<Float>> ns,
			ArrayList<ArrayList<Float>> ss) {
		model = new LinkedHashMap<String, String[]>();
		ns = ns == null ? new ArrayList<ArrayList<Float>>() : ns;
		ss = ss == null ? new ArrayList<ArrayList<Float>>() : ss;
		for (String line : script) {
			String[] t = line.split(" ");
			if (t[0].equals("iterate"))
				for (int i = Integer.parseInt(t[1]); i > 0; i--)
					step(t.length > 2, ns, ss);
			else if (t[0].equals("mutate"))
				mutate(get("gene " + t[1] + " " + t[2]), Float.parseFloat(t[3]),
						Float.parseFloat(t[4]));
			else if (t[0].equals("hgt")) {
				String[] g = get("gene " + t[1] + " " + t[3]);
				if (g != null && get("population " + t[2]) != null) {
					g = g.clone();
					g[1] = t[2];
					put(g);
				}
			} else if (t[0].equals("delete"))
				model.remove(("gene " + t[1] + " " + t[2]).toLowerCase());
			else if (!t[0].equals("gene") || get("population " + t[1]) != null
					&& get("substrate " + t[4]) != null)
				put(t);
		}
		ArrayList<String> s = new ArrayList<String>();
		for (String[] t : model.values())
			s.add(String.join(" ", t));
		PostJNIbag.setDeclareScript(s.toArray(new String[0]));
		return new ArrayList<?>[] { ns, ss };
	}

	private static String[] get(String key) {
		return model.get(key.toLowerCase());
	}

	private static void put(String[] t) {
		model.put((t[0] + " " + t[1] + (t[0].equals("gene") ? " " + t[2] : "")).toLowerCase(), t);
	}

	private static ArrayList<String[]> all(String kind) {
		ArrayList<String[]> r = new ArrayList<String[]>();
		for (String[] t : model.values())
			if (t[0].equals(kind))
				r.add(t);
		return r;
	}

	private static String format(float v) {
		return v == (long) v ? Long.toString((long) v) : Float.toString(v);
	}

	private static float num(String[] t, int i) {
		return Float.parseFloat(t[i]);
	}

	private static void set(String[] t, int i, float v) {
		t[i] = format(v);
	}

	private static float mean(String[] gene) {
		float m = 0;
		for (int i = 5; i < gene.length; i++) {
			String[] a = gene[i].split(":");
			m += Float.parseFloat(a[0]) * Float.parseFloat(a[1]);
		}
		return m;
	}

	// Fills in the names (second words) of the declarations and gives their third words
	private static float[] values(ArrayList<String[]> l, String[] names) {
		float[] v = new float[l.size()];
		for (int i = 0; i < v.length; i++) {
			names[i] = l.get(i)[1];
			v[i] = num(l.get(i), 2);
		}
		return v;
	}

	private static void mutate(String[] g, float value, float fraction) {
		if (g == null)
			return;
		boolean found = false;
		for (int i = 5; i < g.length; i++) {
			String[] a = g[i].split(":");
			float f = Float.parseFloat(a[1]) * (1 - fraction);
			if (Float.parseFloat(a[0]) == value) {
				f += fraction;
				found = true;
			}
			g[i] = a[0] + ":" + format(f);
		}
		if (!found) {
			g = Arrays.copyOf(g, g.length + 1);
			g[g.length - 1] = format(value) + ":" + format(fraction);
			put(g);
		}
	}

	private static float held(ArrayList<ArrayList<Float>> h, int p, int k) {
		return p < h.size() && k < h.get(p).size() ? h.get(p).get(k) : 0;
	}

	private static void hold(ArrayList<ArrayList<Float>> h, int p, int k, float v) {
		while (h.size() <= p)
			h.add(new ArrayList<Float>());
		while (h.get(p).size() <= k)
			h.get(p).add(0f);
		h.get(p).set(k, v);
	}

	private static void step(boolean stochastic, ArrayList<ArrayList<Float>> ns,
			ArrayList<ArrayList<Float>> ss) {
		ArrayList<String[]> subs = all("substrate");
		ArrayList<String[]> pops = all("population");
		ArrayList<String[]> genes = all("gene");
		for (String[] s : subs)
			set(s, 2, num(s, 2) + num(s, 3));
		for (int p = 0; p < pops.size(); p++) {
			String[] pop = pops.get(p);
			float size = num(pop, 2);
			float fed = 0;
			int n = 0;
			for (String[] g : genes)
				if (g[1].equalsIgnoreCase(pop[1])) {
					int k = 0;
					while (!subs.get(k)[1].equalsIgnoreCase(g[4]))
						k++;
					String[] s = subs.get(k);
					float need = size * mean(g) * RATE;
					if (g[3].equals("consume")) {
						float has = held(ns, p, k);
						float take = Math.min(num(s, 2), Math.max(0, 2 * need - has));
						set(s, 2, num(s, 2) - take);
						float eat = Math.min(has + take, need);
						hold(ns, p, k, has + take - eat);
						fed += need > 0 ? eat / need : 1;
						n++;
					} else {
						set(s, 2, num(s, 2) + held(ss, p, k));
						hold(ss, p, k, need);
					}
				}
			float grow = n == 0 ? 1 : 0.8f + 0.4f * fed / n;
			if (stochastic)
				grow *= Math.max(0, 1 + 0.1f * (float) random.nextGaussian());
			set(pop, 2, size * grow);
		}
		String[] popNames = new String[pops.size()];
		String[] subNames = new String[subs.size()];
		PostJNIbag.addStep(popNames, values(pops, popNames), subNames,
				values(subs, subNames));
	}
}
