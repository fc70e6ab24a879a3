package cgdp.recog.data;

import cgdp.recog.organism.Organism;

import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * The genes of an organism keyed by locus tag (with domain suffix). A gene file is tab-separated,
 * one header line, then one line per gene: {@code organism, locus_tag, domain_no, contig_id,
 * chrom_id, direction, start, end, location, description}. {@link #read()} reads the file of the
 * reference data and then the genes that contig mapping moved in the selected project.
 */
public class GeneTbl extends TreeMap {

	/**
	 * Must keep the column order GeneExporter writes and read parses by position; lines starting
	 * with "organism\t" are taken as the header.
	 */
	static final String HEADER = "organism\tlocus_tag\tdomain_no\tcontig_id\tchrom_id\tdirection\tstart\tend\tlocation\tdescription";

	private String organismCode;

	/**
	 * False by default, so read takes both the reference and the project file.
	 */
	private boolean serverOnly;

	public GeneTbl(String organismCode) {
		this.organismCode = organismCode;
	}

	public GeneTbl(Organism organism) {
		this(organism.getOrganismCode());
	}

	/** Whether {@link #read()} reads the reference data only. */
	public void setServerOnly(boolean serverOnly) {
		this.serverOnly = serverOnly;
	}

	public void read() throws IOException {
		read(DataManager.getGeneFilePath(organismCode));
		// The project file is read second, so a moved gene replaces the reference gene of the same
		// key.
		if (!serverOnly) {
			read(DataManager.getProjectGeneFilePath(organismCode));
		}
	}

	private void read(String filepath) throws IOException {
		for (Iterator it = TblFile.readLines(filepath).iterator(); it.hasNext();) {
			String line = (String) it.next();
			if (line.startsWith("organism\t")) {
				continue;
			}
			String[] f = TblFile.split(line);
			// A line with fewer than ten fields rejects the whole file; extra fields are ignored.
			if (f.length < 10) {
				throw new IOException("Illegal gene line: " + line + " in " + filepath);
			}
			try {
				Gene gene = new Gene();
				gene.setOrganism(f[0]);
				gene.setLocusTag(f[1]);
				gene.setDomainNo(Integer.parseInt(f[2].trim()));
				gene.setContigId(Integer.parseInt(f[3].trim()));
				gene.setChromId(Integer.parseInt(f[4].trim()));
				gene.setDirection(Integer.parseInt(f[5].trim()));
				gene.setStart(Integer.parseInt(f[6].trim()));
				gene.setEnd(Integer.parseInt(f[7].trim()));
				gene.setLocation(f[8]);
				gene.setDescription(f[9]);
				// A later line with the same locus tag and domain number replaces the earlier
				// gene.
				put(gene.getLocusTagWithDomainNo(), gene);
			} catch (NumberFormatException e) {
				throw new IOException("Illegal gene line: " + line + " in " + filepath);
			}
		}
	}

	/**
	 * The gene of the locus tag, or null.
	 */
	public static Gene readOneGene(String organismCode, String locusTag)
			throws IOException {
		GeneTbl geneTbl = new GeneTbl(organismCode);
		geneTbl.read();
		// A domain needs its tag with domain suffix; each call reads the files again.
		return (Gene) geneTbl.get(locusTag);
	}
}
