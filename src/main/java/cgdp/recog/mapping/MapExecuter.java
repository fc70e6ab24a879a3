/*
 * Rebuilds chromosomes from groups of ordered contigs and gaps as a background process with
 * progress reporting. execute first creates the data directory, deletes the mapping configurations
 * marked for removal and creates the chromosomes. It then builds per-contig maps of chromosome id,
 * offset and direction, and uses them to move genes from contig coordinates to chromosome
 * coordinates. Last, it writes the merged chromosome file, the gene file, the mapping records and
 * a base chromosome id. Any exception is logged and recorded as the error flag and message instead
 * of being thrown.
 */
package cgdp.recog.mapping;

import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeComparator;
import cgdp.recog.data.ChromosomeExporter;
import cgdp.recog.data.ChromosomeImporter;
import cgdp.recog.data.ChromosomeUtil;
import cgdp.recog.data.ContigTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneExporter;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 染色体構築処理を行う。
 * 
 * 
 */
public class MapExecuter extends AbstractThreadProcess {
    
    private static final ApplicationLogger logger = new ApplicationLogger(MapExecuter.class);
    
    /**
     * Supplies every input: the organism code, the removal set, the contig-gap groups keyed by
     * chromosome number, the ordered chromosome number list and the target mapping configuration.
     */
    private MapCondition mapCondition;
    
    public MapExecuter(MapCondition mapCondition) {
        
        this.mapCondition = mapCondition;
    }
    
    public void done() {
    }
    
    public void execute(ProgressImpl progress) {
        try {
            // Seven steps, one increment each. The all-delete branch sets the count to six and
            // increments once, so the bar still ends full.
            final int NUMBER_OF_PROCESS = 7;
            progress.setTotal(NUMBER_OF_PROCESS);
            
            // プロジェクトディレクトリの構築。
            MappingUtil.createDataDirectory(ProjectAccesser.getSelectedProject());
            progress.increment();
            
            // 染色体構築ファイルの削除。
            MapFacade.deleteMapConf(mapCondition.getRemoveMapConfSet());
            
            // すべて削除の場合は処理をへらす。
            if (mapCondition.isAllDelete()) {
                progress.setCount(NUMBER_OF_PROCESS - 1);
                progress.increment();
                return;
            }
            progress.increment();
            
            // 染色体の作成。
            List chromosomes = MapFacade.createChromosomeList(mapCondition.getOrganismCode(), 
                                                              mapCondition.getContigGapGroupMap(), 
                                                              mapCondition.getMapConf().getFilename());
            progress.increment();
            
            // コンティグ情報の読み込み。 
            new ContigTbl(mapCondition.getOrganismCode()).read();
            
            // コンティグIDと染色体IDのMapの作成。
            Map chromIdMap = new HashMap();
            Map offsetMap = new HashMap();
            Map directionMap = new HashMap();
            Map chromNoMap = ChromosomeUtil.createChromNoMap(chromosomes);
            // For each chromosome number, binds the group to its new chromosome and merges that
            // group's contigs into the three maps. A contig listed in two groups keeps the values
            // of whichever group is visited last.
            Iterator chromIterator = mapCondition.getContigGapGroupMap().keySet().iterator();
            while (chromIterator.hasNext()) {
                String tmpChromNo = (String)chromIterator.next();
                ContigGapGroup contigGapGroup = (ContigGapGroup)mapCondition.getContigGapGroupMap().get(tmpChromNo);
                List tmpContigGapList = contigGapGroup.getContigGapList();
                // Each group key needs a matching created chromosome. A missing one is null here
                // and fails when its id is read, and the outer catch then reports the error.
                Chromosome tmpChrom = (Chromosome)chromNoMap.get(tmpChromNo);
                
                contigGapGroup.setOrganismCode(mapCondition.getOrganismCode());
                contigGapGroup.setChromosome(tmpChrom);

                chromIdMap.putAll(createContigIdChromIdMap(tmpChrom, tmpContigGapList));
                offsetMap.putAll(createContigIdOffsetMap(tmpChrom, tmpContigGapList));
                directionMap.putAll(createContigIdDirectionMap(tmpChrom, tmpContigGapList));
            }
            progress.increment();
            
            // 遺伝子情報の新規作成。
            GeneTbl geneTbl = new GeneTbl(mapCondition.getOrganismCode());
            geneTbl.setServerOnly(true);
            geneTbl.read();
            // Every gene read stays in this list and is written back later, including genes left
            // unchanged.
            List geneList = new ArrayList(geneTbl.values());
            for (Iterator i = geneList.iterator(); i.hasNext();) {
                Gene gene = (Gene) i.next();
                
                int contigId = gene.getContigId();
                Integer key = new Integer(contigId);
                
                if (!chromIdMap.containsKey(key)) {
                    // 構築対象外のコンティグ上の遺伝子は変更しない。
                    continue;
                }
                
                int chromId = ((Integer) chromIdMap.get(key)).intValue();
                int offset = ((Integer) offsetMap.get(key)).intValue();
                int direction = ((Integer) directionMap.get(key)).intValue();

                gene.setChromId(chromId);
                // Directions multiply: a forward gene (+1) on a reversed contig (-1) becomes -1.
                gene.setDirection(direction * gene.getDirection());
                // Shifts gene coordinates from contig space to chromosome space by the contig's
                // start offset; a reversed contig mirrors them.
                int start = gene.getStart() + offset;
                int end = gene.getEnd() + offset;
                // The location is first shifted forward and is replaced only when the contig is
                // reversed.
                String location = GeneUtil.convertLocation(gene.getLocation(), offset);
                // Example: a reversed contig with mirror point 1651 sends a gene at 1..20 to
                // 1631..1650. Start and end swap roles, so start stays no greater than end.
                if (direction < 0) {
                    // On a reversed contig the offset is its mirror point (see below).
                    start = offset - gene.getEnd();
                    end = offset - gene.getStart();
                    location = GeneUtil.reverseLocation(gene.getLocation(), offset);
                }
                gene.setStart(start);
                gene.setEnd(end);
                gene.setLocation(location);
            }
            progress.increment();
            
            // 染色体リストにSeqNoを設定。
            Map chromNoMapForSeq = ChromosomeUtil.createChromNoMap(chromosomes);
            Iterator iter = mapCondition.getChromosomeNoList().iterator();
            while (iter.hasNext()) {
                String chromosomeNo = (String) iter.next();
                ContigGapGroup contigGapGroup = (ContigGapGroup) mapCondition.getContigGapGroupMap().get(chromosomeNo);
                Chromosome chrom = (Chromosome) chromNoMapForSeq.get(chromosomeNo);
                contigGapGroup.setSeqNo(chrom.getSeqNo());
            }
            
            // 染色体構築情報リストの作成。
            List mapRecodeList = convertMapRecodeList();
            
            // キャンセルされたかの判定。
            if (progress.isCanceled()) {
                this.setCancel(true);
                return;
            }
            progress.increment();
            
            // 最後に各情報の書き込み。
            int baseChromId = saveChromosome(chromosomes);
            this.saveGene(geneList);
            MapFacade.saveMapRecode(mapCondition.getMapConf(), mapRecodeList);
            MapFacade.saveBaseChromId(baseChromId);
            progress.increment();
        } catch (Exception e) {
            final String message = "Fail to create the mapping information file.";
            logger.warn(message, e);
            setError(true);
            setErrorMessage(message);
        }
    }
    
    /**
     * Merges the new chromosomes into the project chromosome file and returns the smallest
     * chromosome id minus one.
     */
    private int saveChromosome(List newChromosomeList) throws IOException {
        
        Set oldChrIdSetFromMappingFile = MapFacade.getChrIdSetFromMappingFile(mapCondition.getOrganismCode(), mapCondition.getMapConf().getFilename());
        Set newChromIdSet = MapFacade.getChromIdSetFromChromosome(newChromosomeList);
        // Leaves the ids from the mapping file that the new chromosomes do not reuse.
        oldChrIdSetFromMappingFile.removeAll(newChromIdSet);
        List oldProjectChromosomeList = new ArrayList();
        final String projectChromosomeFile = DataManager.getProjectChromosomeFilePath(mapCondition.getOrganismCode());
        try {
            ChromosomeImporter chromosomeImporter = new ChromosomeImporter(mapCondition.getOrganismCode());
            chromosomeImporter.setFilepath(projectChromosomeFile);
            chromosomeImporter.execute();
            oldProjectChromosomeList = chromosomeImporter.getChromosomeList();
        } catch (Exception e) {
            logger.warn("Fail to load chromosome file. " + projectChromosomeFile, e);
        }
        
        Set removeChromosomeSet = new HashSet();
        // Keeps only existing chromosomes whose id is in that leftover set. Example: mapping file
        // ids {1,2,3}, new ids {1,2} and project chromosomes 1,2,3,7 leave only 3. The new 1 and 2
        // are then added, and 7 is dropped.
        for (Iterator i = oldProjectChromosomeList.iterator(); i.hasNext();) {
            Chromosome chromosome = (Chromosome) i.next();
            if (!oldChrIdSetFromMappingFile.contains(new Integer(chromosome.getId()))) {
                removeChromosomeSet.add(chromosome);
            }
        }
        oldProjectChromosomeList.removeAll(removeChromosomeSet);
        oldProjectChromosomeList.addAll(newChromosomeList);
        // Sorted with ChromosomeComparator, then written to the project chromosome file path.
        Collections.sort(oldProjectChromosomeList, new ChromosomeComparator());
        new ChromosomeExporter(projectChromosomeFile, oldProjectChromosomeList).execute();
        Set chromIdSet = MapFacade.getChromIdSetFromChromosome(oldProjectChromosomeList);
        int baseChromId = -1;
        // Example: ids {3,5,8} give 2. If CollectionUtil.isNull holds for the set, the result
        // stays -1.
        if (!CollectionUtil.isNull(chromIdSet)) {
            baseChromId = ((Integer) Collections.min(chromIdSet)).intValue() - 1;
        }
        
        return baseChromId;
    }

    /**
     * Writes the full gene list, both changed and unchanged genes, to the organism's project gene
     * file.
     */
    private void saveGene(List geneList) throws IOException {
        final String projectGeneFile = DataManager.getProjectGeneFilePath(mapCondition.getOrganismCode());
        new GeneExporter(projectGeneFile, geneList).execute();
    }

    /**
     * Builds mapping records chromosome by chromosome, in chromosome number list order. Each
     * chromosome's contig-gap records come first and its end gap record last, so each block ends
     * with its end gap.
     */
    private List convertMapRecodeList() {
        List mapRecodeList = new ArrayList();
        List chromosomeNoList = mapCondition.getChromosomeNoList();
        Map contigGapGroupMap = mapCondition.getContigGapGroupMap();
        Iterator iter = chromosomeNoList.iterator();
        while (iter.hasNext()) {
            String chromosomeNo = (String) iter.next();
            ContigGapGroup contigGapGroup = (ContigGapGroup) contigGapGroupMap.get(chromosomeNo);
            mapRecodeList.addAll(MapFacade.convertMapRecodeList(contigGapGroup.getContigGapList()));
            mapRecodeList.add(contigGapGroup.getEndGap().getGapMapRecode());
        }
        
        return mapRecodeList;
    }
    
    /**
     * コンティグIDと染色体IDのMapを作成する。
     * 
     * @param chromosome
     * @param contigGapList
     * @return
     */
    private Map createContigIdChromIdMap(Chromosome chromosome, List contigGapList){
        // Every contig in the group maps to the same chromosome id.
        Map result = new HashMap();
        Iterator i = contigGapList.iterator();
        while(i.hasNext()){
            ContigGap contigGap = (ContigGap) i.next();
            int contigId = contigGap.getContigId();
            result.put(new Integer(contigId), new Integer(chromosome.getId()));
        }
        return result;
    }
    
    /**
     * コンティグIDとオフセットのMapを作成する。
     * 
     * @param chromosome
     * @param contigGapList
     * @return
     */
    private Map createContigIdOffsetMap(Chromosome chromosome, List contigGapList){
        Map result = new HashMap();
        // Running position along the chromosome: each contig's gap is added before it and its
        // length after, so a contig starts right after its own gap. Example: gap 100 and forward
        // length 1000 give offset 100, so positions 1..1000 land at 101..1100. A next gap of 50
        // with reversed length 500 gives 1150+500+1=1651, so positions 500..1 land at 1151..1650.
        int offset = 0;
        Iterator i = contigGapList.iterator();
        while(i.hasNext()){
            ContigGap contigGap = (ContigGap) i.next();
            int contigId = contigGap.getContigId();
            offset += contigGap.getGapLength();
            // A reversed contig (-1) gets the point its positions are mirrored at: position p
            // of the contig lands at that point - p.
            result.put(new Integer(contigId), new Integer(contigGap.getContigDirection() < 0
                    ? offset + contigGap.getContigLength() + 1 : offset));
            offset += contigGap.getContigLength();
        }
        return result;
    }

    /**
     * コンティグIDとコンティグ方向のMapを作成する。
     * 
     * @param chromosome
     * @param contigGapList
     * @return
     */
    private Map createContigIdDirectionMap(Chromosome chromosome, List contigGapList) {
        Map result = new HashMap();
        Iterator i = contigGapList.iterator();
        while(i.hasNext()){
            ContigGap contigGap = (ContigGap) i.next();
            int contigId = contigGap.getContigId();
            // The direction is stored as is. execute treats any negative value as reversed and
            // multiplies it into each gene's direction.
            int direction = contigGap.getContigDirection();
            result.put(new Integer(contigId), new Integer(direction));
        }
        return result;
    }
}
