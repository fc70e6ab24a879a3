package cgdp.recog.patch;

import cgdp.recog.project.ProjectUtil;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * The patch to modify project_info.
 *   Adds the "organism" column.
 *
 */
public class ProjectConfModPatch extends AbstractPatch {

	private static final ApplicationLogger logger 
							= new ApplicationLogger(ProjectConfModPatch.class);

	protected String getPatchReleaseDateString() {
		return "2010/3/16";
	}

	public void execute() {
		try {
			String filepath = ProjectUtil.getProjectInfoFilepath(); 
			String cont = FileUtil.readFile(filepath);
			StringBuffer saveText = new StringBuffer();
			StringReader reader = null;
			BufferedReader br = null;
			try{
				reader = new StringReader(cont);
				br = new BufferedReader(reader);
				String line = null;
				int count=0;
				boolean hasOrganism = false;
				// Line 0 is the header; every later line is a data row.
				while((line= br.readLine())!=null){
					if(count ==0){
						// column name
						if(!line.endsWith("organism")){
							saveText.append(line);
							saveText.append("\t");
							saveText.append("organism");
							saveText.append(FileUtil.LINE_SEPARETOR);
						}else{
							// already added
							hasOrganism = true;
							saveText.append(line);
							saveText.append(FileUtil.LINE_SEPARETOR);
						}
					}else{
						// When the header lacked the organism column, a row without a trailing tab gets one,
						// giving it an empty organism cell; other rows are left as they are.
						if(!hasOrganism && !line.endsWith("\t")){
							// empty cell.
							saveText.append(line);
							saveText.append("\t");
							// Every line, header included, is re-ended with
							// FileUtil.LINE_SEPARETOR.
							saveText.append(FileUtil.LINE_SEPARETOR);
						}else{
							// already has the organism cell
							saveText.append(line);
							saveText.append(FileUtil.LINE_SEPARETOR);
						}
					}
					count++;
				}
			}catch(Exception e){
				logger.warn("Fail to read conf/project_info.",e);
			}finally{
				if(br!=null){
					br.close();
				}
				if(reader!=null){
					reader.close();
				}
			}
			// save
			FileUtil.outputFile(saveText.toString(),ProjectUtil.getProjectInfoFilepath());
		} catch (IOException e) {
			logger.warn("Fail to update conf/project_info.",e);
		} 
	}

}
