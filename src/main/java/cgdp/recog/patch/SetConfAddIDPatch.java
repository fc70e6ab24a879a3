/*
 * Adds an ID column to the gene set and cluster set conf files. The header line gets "ID" in
 * front, and each data line gets a number that starts at the current time in milliseconds and goes
 * up by one per line. A file whose first line already starts with "ID" is left unchanged. A 10 ms
 * sleep between the two files means the cluster set's start value is read later than the gene
 * set's.
 */
package cgdp.recog.patch;

import cgdp.recog.data.DataManager;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * save the sets.<br>
 * セットにID列を追加.
 */
public class SetConfAddIDPatch extends AbstractPatch {

	private static final ApplicationLogger logger 
							= new ApplicationLogger(SetConfAddIDPatch.class);
	
	protected String getPatchReleaseDateString() {
		return "2009/8/24";
	}

	public void execute() {
		// Both files share one try, so a failure on the gene set file skips the cluster set file.
		try{
			// gene set
			addId(DataManager.getGeneSetConfFilepath());
			// wait
			try{Thread.sleep(10);}catch(InterruptedException e){}
			// cluster set
			addId(DataManager.getClusterSetConfFilepath());
		}catch(Exception e){
			logger.warn("Fail to modify conf/gene_set, cluster_set",e);
		}
	}
	
	private void addId(String filepath)throws Exception{
		StringBuffer saveText = new StringBuffer();
		FileInputStream fis = null;
		BufferedReader br = null;
		try{
			fis = new FileInputStream(filepath);
			// Reads with the platform default charset.
			br  = new BufferedReader(new InputStreamReader(fis));
			String line = null;
			boolean isHeader = true;
			// e.g. with a clock of 1000, three data lines get 1000, 1001 and 1002.
			long id = System.currentTimeMillis();
			while((line= br.readLine())!=null){
				String newLine = null;
				if(isHeader){
					// The return comes before the save, so the file is not rewritten; finally
					// still closes the streams.
					if(line.startsWith("ID")){
						// already added id column
						return;
					}
					// id column (column name)
					newLine = "ID" + "\t" + line;
					// header flag to false.
					isHeader = false;
				}else{
					// id column(content)
					newLine = id + "\t" + line; 
					id++;
				}
				saveText.append(newLine);
				saveText.append(FileUtil.LINE_SEPARETOR);
			}
		}finally{
			if(br!=null){
				br.close();
			}
			if(fis!=null){
				fis.close();
			}
		}
		// save
		FileUtil.outputFile(saveText.toString(),new File(filepath));
	}
}
