package elnoLix;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYDataset;

public interface JFreeChartDataProvider {

	public XYDataset getPopSizes();

	public XYDataset getSubstratesConcentrations();

	// Allele frequencies of population pop_num, 1 being the first declared
	public CategoryDataset getAlleleFrequencies(int pop_num);
}
