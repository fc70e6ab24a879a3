/*
 * Stand-in for the program's remote analysis server (the CGI scripts under /htbin/RECOG/), which
 * cannot be had here. Start: {@code java stubs/server/RecogServer.java <port> [dataDir]} (data dir
 * default stubs/server/data). It listens on localhost only and answers every request of the
 * client (GET query or POST form body) in the line syntax of the client's ServerStatus and the
 * formats of its readers. It reads HTTP itself on a plain socket, as the JDK's HttpServer refuses
 * the request target "//..." that the client's access check sends.
 * <p>
 * What it does for real, on its small handmade data set (genome.dat, taxonomy.dat, funccat/,
 * dataversion, projects.tsv, and per organism a FASTA of its replicons and a gene table): it
 * serves the reference data, cuts nucleotide and protein sequences out of the replicons
 * (translating the genes), searches genes by keyword, keeps what is uploaded (gene and cluster
 * properties, gene and cluster sets, DomClust and core genome analyses with their settings, error
 * reports) in the run folder {@code <dataDir>/run}, lists it and deletes it on request.
 * <p>
 * What it does not do: the heavy science. In place of DomClust it clusters the chosen organisms'
 * proteins by single linkage over local-alignment percent identity ("cutoff" is the identity
 * threshold, "besthit" limits the links to best or reciprocal best hits; the e-value and the base
 * clustering are not used, no domains are split); an outgroup splits each cluster into
 * sub-clusters of linked ingroup genes. Taxonomic mapping names the common taxon of a gene's
 * best-identity partners in its cluster (lower rank) and of all of them (upper rank). Pattern
 * clustering is UPGMA over the clusters' presence profiles (or means of a gene property). Core
 * genome alignment keeps the clusters found in a share of the organisms and cuts them, in the
 * order of a reference genome, into blocks of neighbouring clusters. Each project gets a base
 * clustering of its organisms at the first start. The update check reports no newer program. There
 * is no authentication.
 */

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * main loads the data set and gives each project that lacks one a base clustering before it binds
 * to localhost. It then serves each connection on its own thread: serve reads one request and
 * closes the socket. handle is synchronized, so only one request at a time touches the shared maps
 * and the run folder. dispatch chooses by the last path segment after runs of slashes are
 * collapsed, and the query and body are parsed together as one Params. A Fail or any other
 * RuntimeException becomes STATUS=error lines, an unknown name gets a 404 answer, and clusterings
 * and identities are cached in memory, with clusterings reread from run/domclust when they are
 * missing.
 */
public class RecogServer {

    private static final String CODE = "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG";

    private static final String NO_CLUSTER_TABLE = "100";

    private File dataDir;

    private File runDir;

    private int port;

    private final Map<String, Org> orgs = new LinkedHashMap<String, Org>();

    /** "organism:locus tag" to the gene */
    private final Map<String, Gene> genes = new HashMap<String, Gene>();

    /** taxid to the cells of its line in taxonomy.dat */
    private final Map<String, String[]> taxa = new HashMap<String, String[]>();

    /** organism code to the taxid of its genome */
    private final Map<String, String> orgTaxId = new HashMap<String, String>();

    /** id, name, organisms, public organisms */
    private final List<String[]> projects = new ArrayList<String[]>();

    private final Map<String, Double> identities = new HashMap<String, Double>();

    private final Map<String, Clustering> clusterings = new HashMap<String, Clustering>();

    private int idCount = 0;

    static class Org {
        String code;
        String name;
        List<Rep> reps = new ArrayList<Rep>();
        List<Gene> genes = new ArrayList<Gene>();
    }

    /** A replicon (chromosome, plasmid or contig) and its sequence. */
    static class Rep {
        int id;
        String seqNo;
        String shape;
        String type;
        StringBuilder seq = new StringBuilder();
    }

    static class Gene {
        Org org;
        Rep rep;
        String locus;
        String name;
        String fc;
        String descr;
        String prot;
        int start;
        int end;
        int dir;
        /** order on the genome, from 1 */
        int index;

        String key() {
            return org.code + ":" + locus;
        }
    }

    /** A cluster (or a sub-cluster) of a clustering and its genes with their outgroup classes. */
    static class Row {
        int cid;
        int sub = -1;
        int hom = -1;
        String name = "";
        String fc = "";
        String subFc = "";
        String descr = "";
        List<Gene> genes = new ArrayList<Gene>();
        List<Integer> classes = new ArrayList<Integer>();

        String id() {
            return sub < 0 ? String.valueOf(cid) : cid + "." + sub;
        }

        Set<String> organisms() {
            Set<String> set = new HashSet<String>();
            for (Gene g : genes) set.add(g.org.code);
            return set;
        }
    }

    static class Clustering {
        String id;
        String query = "";
        List<String> in = new ArrayList<String>();
        List<String> out = new ArrayList<String>();
        List<Row> rows = new ArrayList<Row>();

        List<String> orgs() {
            List<String> list = new ArrayList<String>(in);
            list.addAll(out);
            return list;
        }
    }

    /** A refusal: answered with "#STATUS=error", the message and (when given) the error number. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        String errorNo;

        Fail(String message, String errorNo) {
            super(message);
            this.errorNo = errorNo;
        }

        Fail(String message) {
            this(message, null);
        }
    }

    /** Request parameters: pairs split at "&" and the first "=", repeated keys kept, raw values. */
    static class Params {
        Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        String body;

        Params(String text, String body) {
            this.body = body;
            for (String part : text.split("&")) {
                if (part.length() == 0) continue;
                int eq = part.indexOf('=');
                String key = eq < 0 ? part : part.substring(0, eq);
                if (!map.containsKey(key)) map.put(key, new ArrayList<String>());
                map.get(key).add(eq < 0 ? "" : part.substring(eq + 1));
            }
        }

        List<String> all(String key) {
            return map.containsKey(key) ? map.get(key) : new ArrayList<String>();
        }

        String get(String key) {
            return map.containsKey(key) ? map.get(key).get(0).trim() : "";
        }

        /** The URL-decoded value (for the values the client encodes). */
        String dec(String key) {
            return decode(get(key));
        }

        boolean has(String key) {
            return map.containsKey(key);
        }

        String need(String key) {
            if (get(key).length() == 0) throw new Fail("The parameter " + key + " is missing.");
            return get(key);
        }

        double number(String key, double value) {
            try {
                return get(key).length() == 0 ? value : Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                throw new Fail("Illegal number " + key + "=" + get(key));
            }
        }
    }

    /** The response: lines sent as they are written; the connection ends the response. */
    static class Out {
        OutputStream stream;
        Writer writer;
        String host = "localhost";
        int port;

        Out(OutputStream stream, String hostHeader, int serverPort) {
            this.stream = stream;
            port = serverPort;
            if (hostHeader != null && hostHeader.length() != 0) {
                int colon = hostHeader.lastIndexOf(':');
                boolean withPort = colon > 0 && hostHeader.indexOf(']') < colon;
                host = withPort ? hostHeader.substring(0, colon) : hostHeader;
                if (withPort) port = Integer.parseInt(hostHeader.substring(colon + 1));
            }
        }

        void start(String type, String status) throws IOException {
            if (writer != null) return;
            writer = new OutputStreamWriter(stream, "UTF-8");
            writer.write("HTTP/1.1 " + status + "\r\nContent-Type: " + type
                    + "; charset=UTF-8\r\nConnection: close\r\n\r\n");
        }

        void line(String text) throws IOException {
            start("text/plain", "200 OK");
            writer.write(text + "\n");
        }

        void lines(List<String> lines) throws IOException {
            for (String line : lines) line(line);
        }

        void param(String key, String value) throws IOException {
            line("#" + key + "=" + value);
        }

        /** A stage of a long run, sent at once. */
        void proc(String stage) throws IOException {
            param("PROC", stage);
            writer.flush();
        }

        /** The server as the client named it, so that it matches the client's server URL. */
        void exec() throws IOException {
            param("EXEC_SERVER", host);
            param("EXEC_PORT", String.valueOf(port));
            param("EXEC_DATE", now());
        }

        void ok() throws IOException {
            param("STATUS", "ok");
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java RecogServer.java <port> [dataDir]");
            System.exit(1);
        }
        final RecogServer server = new RecogServer();
        server.port = Integer.parseInt(args[0]);
        server.dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        server.runDir = new File(server.dataDir, "run");
        server.load();
        server.createBaseClusterings();
        ServerSocket listener = new ServerSocket(server.port, 50, InetAddress.getByName("localhost"));
        System.out.println("Analysis server stand-in on http://localhost:" + server.port + " data "
                + server.dataDir.getPath());
        while (true) {
            final Socket socket = listener.accept();
            new Thread(new Runnable() {
                public void run() {
                    server.serve(socket);
                }
            }).start();
        }
    }

    /** Reads one request (request line, headers, a body of Content-Length bytes) and answers it. */
    void serve(Socket socket) {
        try {
            socket.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<String, String>();
            for (String line; (line = readLine(in)).length() != 0;) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            String length = headers.get("content-length");
            byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
            for (int n = 0, k; n < body.length && (k = in.read(body, n, body.length - n)) > 0;) n += k;
            String target = request.length > 1 ? request[1] : "/";
            int q = target.indexOf('?');
            handle(q < 0 ? target : target.substring(0, q), q < 0 ? "" : target.substring(q + 1),
                    new String(body, "UTF-8"), headers.get("host"), socket.getOutputStream());
        } catch (IOException e) {
            System.err.println("Request failed: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n';) {
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ requests

    synchronized void handle(String path, String query, String body, String host, OutputStream stream)
            throws IOException {
        Out out = new Out(stream, host, port);
        try {
            path = path.replaceAll("/+", "/");
            log(path + " " + query + " " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
            if (!dispatch(path.substring(path.lastIndexOf('/') + 1), new Params(query + "&" + body, body), out)) {
                out.start("text/plain", "404 Not Found");
                out.line("No such request: " + path);
            }
        } catch (Fail e) {
            out.param("STATUS", "error");
            out.param("STATUS2", e.getMessage());
            if (e.errorNo != null) out.param("ERROR_NO", e.errorNo);
            log("  refused: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.param("STATUS", "error");
            out.param("STATUS2", "Server error: " + e);
        } finally {
            out.start("text/plain", "200 OK");
            out.writer.flush();
        }
    }

    private boolean dispatch(String name, Params p, Out out) throws IOException {
        boolean cluster = name.indexOf("Cluster") > 0;
        if (name.equals("getSysInfo")) {
            out.param("DATA_VERSION", read(new File(dataDir, "dataversion")).trim());
            out.ok();
        } else if (name.equals("getData")) {
            getData(p, out);
        } else if (name.equals("getProjectList")) {
            for (String[] f : projects) out.line(f[0] + "\t" + encode(f[1]) + "\t" + f[2]);
        } else if (name.equals("getPublicSpecies")) {
            out.lines(split(project(p)[3]));
        } else if (name.equals("getSeq")) {
            getSeq(p, out);
        } else if (name.equals("keywordSearch")) {
            keywordSearch(p, out);
        } else if (name.equals("gene_property") || name.equals("cluster_property")) {
            property(name.startsWith("gene"), p, out);
        } else if (name.equals("getGeneSetList") || name.equals("getClusterSetList")) {
            File dir = setDir(cluster, p);
            for (String file : list(dir)) out.line(file + "\t" + lines(new File(dir, file)).size());
        } else if (name.equals("getGeneSet") || name.equals("getClusterSet")) {
            File file = setFile(cluster, p);
            if (!file.isFile()) throw new Fail("No such set: " + p.dec("set_name"));
            out.lines(lines(file));
        } else if (name.equals("uploadGeneSet") || name.equals("uploadClusterSet")) {
            File file = setFile(cluster, p);
            checkOverwrite(file.exists(), p, "The set " + p.dec("set_name"));
            write(file, p.dec("elements"));
            out.ok();
        } else if (name.equals("deleteGeneSet") || name.equals("deleteClusterSet")) {
            if (!setFile(cluster, p).delete()) throw new Fail("No such set: " + p.dec("set_name"));
            out.ok();
        } else if (name.equals("domclust")) {
            domClust(p, out);
        } else if (name.equals("getDomClustList")) {
            project(p);
            for (String[] r : records("domclust")) {
                if (r[0].equals(p.get("project_id")) && p.get("base").equals(r[6].equals("1") ? "1" : "0")) {
                    out.line(r[1] + "\t" + r[2] + "\t" + r[3] + "\t" + r[4] + "\t" + r[5]);
                }
            }
        } else if (name.equals("uploadDomClust")) {
            uploadDomClust(p, out);
        } else if (name.equals("deleteDomClust") || name.equals("getDomClustProperty")) {
            String[] r = domClustRecord(project(p)[0], encode(p.dec("name")));
            if (r == null) throw new Fail("No such clustering result: " + p.dec("name"));
            File property = domClustProperty(r[0], r[2]);
            if (name.equals("deleteDomClust")) {
                putRecord("domclust", r[0] + "\t" + r[1] + "\t" + r[2], null);
                property.delete();
                out.ok();
            } else {
                out.exec();
                String[] text = read(property).split("\n", -1);
                for (int i = 0; i < text.length - 1; i++) out.line(text[i]);
            }
        } else if (name.equals("coreGenome")) {
            coreGenome(p, out);
        } else if (name.equals("upgma")) {
            upgma(p, out);
        } else if (name.equals("getTaxMap")) {
            Clustering c = clustering(p.need("tabid"));
            List<String> codes = split(p.get("mapspec"));
            out.line("#Cluster\tGene\tLower\tUpper");
            for (String code : codes) {
                File file = new File(runDir, "taxmap/" + c.id + "/" + safe(code));
                if (!file.isFile()) taxMap(c, codes);
                out.lines(lines(file));
            }
        } else if (name.equals("uploadError")) {
            write(new File(runDir, "errors/error_" + System.currentTimeMillis() + ".txt"),
                    p.body.startsWith("message1=") ? p.body.substring(9) : p.body);
            out.ok();
        } else if (name.equals("getServerLog")) {
            List<String> log = lines(new File(runDir, "server.log"));
            out.lines(log.subList(Math.max(0, log.size() - 200), log.size()));
        } else if (name.startsWith("RECOG_gene_info_frame") || name.startsWith("RECOG_cluster_info_frame")) {
            page(name.indexOf("gene") > 0, p, out);
        } else {
            return false;
        }
        return true;
    }

    // ------------------------------------------------------------------ reference data, sequences

    private void getData(Params p, Out out) throws IOException {
        String table = p.need("table");
        if (table.equals("taxonomy") || table.equals("genome")) {
            out.lines(lines(new File(dataDir, table + ".dat")));
        } else if (table.equals("genome_param")) {
            out.line("code\treplicons\tlength\tgenes\tgc");
            for (Org o : orgs.values()) {
                int length = 0, gc = 0;
                for (Rep r : o.reps) {
                    length += r.seq.length();
                    for (int i = 0; i < r.seq.length(); i++) gc += "GC".indexOf(r.seq.charAt(i)) >= 0 ? 1 : 0;
                }
                out.line(o.code + "\t" + o.reps.size() + "\t" + length + "\t" + o.genes.size() + "\t"
                        + Math.round(1000.0 * gc / length) / 10.0);
            }
        } else if (table.equals("chromosome")) {
            out.line("id\torganism\tseq_no\tlength\tshape\ttype");
            Org o = org(p.need("sp"));
            for (Rep r : o.reps) out.line(r.id + "\t" + o.code + "\t" + r.seqNo + "\t" + r.seq.length() + "\t" + r.shape + "\t" + r.type);
        } else if (table.equals("contig")) {
            // complete genomes have an empty contig file
            for (Rep r : org(p.need("sp")).reps) {
                if (r.type.equals("contig")) out.line(r.id + "\t" + r.seqNo);
            }
        } else if (table.equals("gene")) {
            out.line("organism\tlocus_tag\tdomain_no\tcontig_id\tchrom_id\tdirection\tstart\tend\tlocation\tdescription");
            for (Gene g : org(p.need("sp")).genes) {
                String range = g.start + ".." + g.end;
                out.line(g.org.code + "\t" + g.locus + "\t0\t" + (g.rep.type.equals("contig") ? g.rep.id : 0) + "\t"
                        + g.rep.id + "\t" + g.dir + "\t" + g.start + "\t" + g.end + "\t"
                        + (g.dir < 0 ? "complement(" + range + ")" : range) + "\t" + g.descr);
            }
        } else if (table.equals("funccat")) {
            File dir = new File(dataDir, "funccat");
            if (p.get("type").length() == 0) {
                out.lines(list(dir));
            } else {
                File file = new File(dir, new File(p.get("type")).getName());
                if (!file.isFile()) throw new Fail("No such function category type: " + p.get("type"));
                out.lines(lines(file));
            }
        } else if (table.equals("proteinseq")) {
            List<String> fields = split(p.get("fields").length() == 0 ? "sp,name,sequence" : p.get("fields"));
            if (!p.get("no_header").equals("1")) out.line("#" + join(fields, "\t"));
            for (String key : p.all("key")) {
                Gene g = genes.get(decode(key).trim());
                if (g == null) continue;
                List<String> values = new ArrayList<String>();
                for (String field : fields) values.add(value(g, field));
                out.line(join(values, "\t"));
            }
        } else {
            throw new Fail("No such table: " + table);
        }
    }

    /** The value of a gene by the key of the client's gene property (null for other keys). */
    private static String value(Gene g, String key) {
        String[] keys = {"sp", "name", "locustag", "gene", "sequence", "from1", "to1", "dir", "aalen", "descr", "num_domain", "funccat"};
        Object[] values = {g.org.code, g.locus, g.locus, g.name, g.prot, g.start, g.end, g.dir, g.prot.length(), g.descr, 1, g.fc};
        int i = Arrays.asList(keys).indexOf(key);
        return i < 0 ? null : String.valueOf(values[i]);
    }

    /**
     * FASTA of the genes of clusters (clustid of the clustering tabid) or of genes (orfs), amino
     * acid or nucleotide (seqtype nt, with up and down bases), the delimiter line between clusters.
     */
    private void getSeq(Params p, Out out) throws IOException {
        boolean nt = p.get("seqtype").equals("nt");
        int up = (int) p.number("up", 0), down = (int) p.number("down", 0);
        List<Object[]> records = new ArrayList<Object[]>();
        if (p.has("orfs")) {
            for (String key : split(p.get("orfs"))) {
                Gene g = genes.get(key.replaceAll("\\(\\d+\\)$", ""));
                if (g != null) records.add(new Object[] {g, null});
            }
        } else {
            Set<String> ids = new HashSet<String>(split(p.get("clustid")));
            for (Row r : clustering(p.need("tabid")).rows) {
                if (!ids.contains(r.id()) && !ids.contains(String.valueOf(r.cid))) continue;
                if (!records.isEmpty() && p.dec("delimiter").length() != 0) records.add(null);
                for (Gene g : r.genes) records.add(new Object[] {g, r});
            }
        }
        if (records.isEmpty()) throw new Fail("No sequence for the request.");
        for (Object[] rec : records) {
            if (rec == null) {
                out.line(p.dec("delimiter"));
                continue;
            }
            Gene g = (Gene) rec[0];
            String seq = nt ? cutDna(g, up, down) : g.prot;
            out.line(">" + g.key() + " " + (g.name.length() == 0 ? "" : g.name + " ") + g.descr + " " + seq.length()
                    + (nt ? "nt" : "aa") + (rec[1] == null ? "" : " [cluster " + ((Row) rec[1]).id() + "]"));
            for (int i = 0; i < seq.length(); i += 60) out.line(seq.substring(i, Math.min(seq.length(), i + 60)));
        }
    }

    /** The gene on its strand with bases upstream and downstream, within its replicon. */
    private static String cutDna(Gene g, int up, int down) {
        int from = g.start - (g.dir > 0 ? up : down), to = g.end + (g.dir > 0 ? down : up);
        String s = g.rep.seq.substring(Math.max(0, from - 1), Math.min(g.rep.seq.length(), to));
        if (g.dir > 0) return s;
        StringBuilder sb = new StringBuilder();
        for (int i = s.length() - 1; i >= 0; i--) sb.append("TGCAN".charAt(Math.max(0, "ACGTN".indexOf(s.charAt(i)))));
        return sb.toString();
    }

    private static String translate(String dna) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 3 <= dna.length(); i += 3) {
            int code = 0;
            for (int j = 0; j < 3; j++) code = code * 4 + "TCAG".indexOf(dna.charAt(i + j));
            char aa = code < 0 ? 'X' : CODE.charAt(code);
            if (aa == '*') break;
            sb.append(aa);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ keyword search, pages

    /**
     * Genes of the organisms sp (of the clustering tabid, when the server holds it) matching the
     * terms (join, key, multi, value) in order, answered "organism, locus tag, gene, description".
     */
    private void keywordSearch(Params p, Out out) throws IOException {
        Set<Gene> inClustering = null;
        if (new File(runDir, "domclust/" + safe(p.dec("tabid")) + ".dclst").isFile()) {
            inClustering = new HashSet<Gene>();
            for (Row r : clustering(p.dec("tabid")).rows) inClustering.addAll(r.genes);
        }
        List<String> codes = split(p.dec("sp")), joins = p.all("join"), keys = p.all("key"), values = p.all("value");
        out.line("#organism\tlocus_tag\tgene\tdescription");
        for (String code : codes.isEmpty() ? new ArrayList<String>(orgs.keySet()) : codes) {
            for (Gene g : org(code).genes) {
                if (inClustering != null && !inClustering.contains(g)) continue;
                boolean match = false;
                for (int i = 0; i < values.size(); i++) {
                    boolean m = match(g, decode(keys.get(i)), decode(values.get(i)).trim(),
                            i < p.all("multi").size() && p.all("multi").get(i).equals("5"));
                    match = i == 0 ? m : decode(joins.get(i)).equalsIgnoreCase("or") ? match || m : match && m;
                }
                if (match) out.line(g.org.code + "\t" + g.locus + "\t" + g.name + "\t" + g.descr);
            }
        }
    }

    /**
     * As the client's own search: a value matches when equal (numbers by value) or, as text,
     * containing the keyword, case ignored; all values must match for multi "all" (5), one else.
     */
    private boolean match(Gene g, String key, String keyword, boolean all) throws IOException {
        List<String> values = new ArrayList<String>();
        if (key.length() == 0) {
            values.addAll(Arrays.asList(g.locus, g.name, g.descr));
        } else if (value(g, key) != null) {
            values.add(value(g, key));
        } else {
            values.addAll(propertyValues(key, g));
        }
        for (String v : values) {
            boolean m = isNumber(v) && isNumber(keyword) ? Double.parseDouble(v) == Double.parseDouble(keyword)
                    : v.toLowerCase().indexOf(keyword.toLowerCase()) >= 0;
            if (m != all) return m;
        }
        return all && !values.isEmpty();
    }

    /** The gene and cluster pages the client opens in a browser. */
    private void page(boolean gene, Params p, Out out) throws IOException {
        StringBuilder sb = new StringBuilder("<html><body>");
        Gene g = genes.get(p.dec("spec") + ":" + p.dec("name"));
        if (gene) {
            if (g == null) throw new Fail("No such gene: " + p.dec("spec") + ":" + p.dec("name"));
            sb.append("<h2>").append(html(g.key() + " " + g.name)).append("</h2><p>").append(html(g.descr));
            sb.append("<br>").append(html(g.org.name + ", " + g.rep.seqNo + " " + g.start + ".." + g.end
                    + (g.dir < 0 ? " (-)" : " (+)") + ", " + g.prot.length() + " aa, function category " + g.fc));
            sb.append("</p><pre>").append(g.prot.replaceAll("(.{60})", "$1\n")).append("</pre>");
        } else {
            String id = p.dec("clustid");
            for (Row r : clustering(p.dec("tabid")).rows) {
                if (id.length() != 0 ? !id.equals(r.id()) && !id.equals(String.valueOf(r.cid)) : !r.genes.contains(g)) continue;
                sb.append("<h2>Cluster ").append(r.id()).append(" ").append(html(r.name)).append("</h2><p>");
                sb.append(html(r.descr)).append("</p><ul>");
                for (Gene member : r.genes) sb.append("<li>").append(html(member.key() + " " + member.name + " " + member.descr));
                sb.append("</ul>");
            }
        }
        out.start("text/html", "200 OK");
        out.writer.write(sb.append("</body></html>\n").toString());
    }

    private static String html(String s) {
        return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    // ------------------------------------------------------------------ properties and sets

    /**
     * Gene properties (gene_property/) and the cluster properties of a clustering
     * (cluster_property/tabid/), each a title conf line (.conf) and a property list file (.txt):
     * action list, get, put (mode empty or replace) and delete; spec limits a gene property to
     * organisms.
     */
    private void property(boolean gene, Params p, Out out) throws IOException {
        String action = p.need("action");
        File dir = new File(runDir, gene ? "gene_property" : "cluster_property/" + safe(p.need("tabid")));
        Set<String> codes = gene && p.get("spec").length() != 0 ? new HashSet<String>(split(p.get("spec"))) : null;
        if (action.equals("list")) {
            for (String file : list(dir)) {
                if (!file.endsWith(".conf")) continue;
                List<String> lines = lines(new File(dir, file.replaceAll("conf$", "txt")));
                if (codes == null || !rows(lines, codes, true).isEmpty()) out.line(read(new File(dir, file)).trim());
            }
            return;
        }
        String key = action.equals("put") ? p.dec("title").split("\t")[0] : p.dec("key");
        File conf = new File(dir, safe(encode(key)) + ".conf"), data = new File(dir, safe(encode(key)) + ".txt");
        if (!action.equals("put") && !conf.isFile()) throw new Fail("No such property: " + key);
        List<String> lines = lines(data);
        List<String> text = head(lines);
        if (action.equals("put")) {
            checkOverwrite(conf.exists(), p, "The property " + key);
            text = split(p.dec("data"), "\n");
            // a gene property keeps the values of the organisms the new data lack
            if (gene && conf.exists()) text.addAll(rows(lines, organisms(text), false));
            write(conf, p.dec("title") + "\n");
            write(data, join(text, "\n") + "\n");
        } else if (action.equals("get")) {
            text.addAll(rows(lines, codes, true));
            out.lines(text);
        } else if (action.equals("delete")) {
            text.addAll(codes == null ? new ArrayList<String>() : rows(lines, codes, false));
            if (text.size() > head(lines).size()) {
                write(data, join(text, "\n") + "\n");
            } else {
                conf.delete();
                data.delete();
            }
        } else {
            throw new Fail("No such action: " + action);
        }
        out.ok();
    }

    /** The definition lines and the header of a property list file. */
    private static List<String> head(List<String> lines) {
        List<String> head = new ArrayList<String>();
        for (String line : lines) {
            head.add(line);
            if (!line.startsWith("#")) break;
        }
        return head;
    }

    /** The column of the key in a property list file (by "#key", else by header); -1 if none. */
    private static int column(List<String> lines, String key) {
        List<String> head = head(lines);
        for (String line : head) {
            if (line.startsWith("#key\t")) return Arrays.asList(line.split("\t", -1)).indexOf(key) - 1;
        }
        return head.isEmpty() ? -1 : Arrays.asList(head.get(head.size() - 1).split("\t", -1)).indexOf(key);
    }

    /** The data lines whose organism ("sp") is (inside) or is not among the codes (any when null). */
    private static List<String> rows(List<String> lines, Set<String> codes, boolean inside) {
        int sp = Math.max(0, column(lines, "sp"));
        List<String> rows = new ArrayList<String>();
        for (String line : lines.subList(head(lines).size(), lines.size())) {
            String[] cells = line.split("\t", -1);
            if ((codes == null || codes.contains(sp < cells.length ? cells[sp] : "")) == inside) rows.add(line);
        }
        return rows;
    }

    private static Set<String> organisms(List<String> lines) {
        int sp = Math.max(0, column(lines, "sp"));
        Set<String> set = new HashSet<String>();
        for (String line : rows(lines, null, true)) set.add((line + "\t").split("\t", -1)[sp]);
        return set;
    }

    /** The values of an uploaded gene property for a gene. */
    private List<String> propertyValues(String key, Gene g) throws IOException {
        List<String> lines = lines(new File(runDir, "gene_property/" + safe(encode(key)) + ".txt"));
        int sp = column(lines, "sp"), name = column(lines, "name"), col = column(lines, key);
        List<String> values = new ArrayList<String>();
        for (String line : rows(lines, null, true)) {
            String[] cells = line.split("\t", -1);
            if (Math.min(sp, Math.min(name, col)) >= 0 && Math.max(sp, Math.max(name, col)) < cells.length
                    && cells[sp].equals(g.org.code) && cells[name].equals(g.locus)) {
                values.addAll(split(cells[col]));
            }
        }
        return values;
    }

    /** Sets: gene_set/ and cluster_set/tabid/, a file of list lines per URL-encoded set name. */
    private File setDir(boolean cluster, Params p) {
        return new File(runDir, cluster ? "cluster_set/" + safe(p.need("tabid")) : "gene_set");
    }

    private File setFile(boolean cluster, Params p) {
        return new File(setDir(cluster, p), safe(encode(p.dec("set_name"))));
    }

    private static void checkOverwrite(boolean exists, Params p, String what) {
        if (exists && !p.get("mode").equals("replace")) throw new Fail("already exists: " + what);
    }

    // ------------------------------------------------------------------ projects and analyses

    private String[] project(Params p) {
        for (String[] f : projects) {
            if (f[0].equals(p.get("project_id"))) return f;
        }
        throw new Fail("No such project: " + p.get("project_id"));
    }

    /** The records of run/kind_list.tsv, tab-separated lines. */
    private List<String[]> records(String kind) throws IOException {
        List<String[]> list = new ArrayList<String[]>();
        for (String line : lines(new File(runDir, kind + "_list.tsv"))) list.add(line.split("\t", -1));
        return list;
    }

    /** Replaces the records that start with the key by the line, or removes them (null). */
    private void putRecord(String kind, String key, String line) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String old : lines(new File(runDir, kind + "_list.tsv"))) {
            if (!old.startsWith(key + "\t")) sb.append(old).append('\n');
        }
        write(new File(runDir, kind + "_list.tsv"), sb + (line == null ? "" : line + "\n"));
    }

    /** The record of a project's DomClust result by its URL-encoded name, or null. */
    private String[] domClustRecord(String project, String name) throws IOException {
        for (String[] r : records("domclust")) {
            if (r[0].equals(project) && r[2].equals(name)) return r;
        }
        return null;
    }

    private File domClustProperty(String project, String name) {
        return new File(runDir, "domclust_property/" + safe(project + "_" + name));
    }

    /**
     * Registers a clustering in a project; domclust_list.tsv: project, domclust id, name,
     * description, command (URL-encoded), created, base (1) or not (0).
     */
    private void uploadDomClust(Params p, Out out) throws IOException {
        String project = project(p)[0], name = encode(p.dec("name"));
        Clustering c = clustering(p.need("tabid"));
        String[] old = domClustRecord(project, name);
        if (old != null) {
            checkOverwrite(true, p, "The clustering result " + p.dec("name"));
            putRecord("domclust", old[0] + "\t" + old[1] + "\t" + old[2], null);
        }
        String key = project + "\t" + c.id + "\t" + name;
        putRecord("domclust", key, key + "\t" + encode(p.dec("description")) + "\t"
                + encode(p.dec("command").length() == 0 ? c.query : p.dec("command")) + "\t" + now() + "\t0");
        if (p.has("property")) {
            write(domClustProperty(project, name), p.dec("property"));
        } else {
            domClustProperty(project, name).delete();
        }
        out.ok();
    }

    /** Gives each project without one a base clustering of all its organisms, default options. */
    private void createBaseClusterings() throws IOException {
        Set<String> done = new HashSet<String>();
        for (String[] r : records("domclust")) {
            if (r[6].equals("1")) done.add(r[0]);
        }
        for (String[] f : projects) {
            if (done.contains(f[0])) continue;
            String query = "ingroup=" + join(split(f[2]), ",") + "&outgroup=&cutoff=60&evalue=0.001&besthit=bidirectional";
            Clustering c = runClustering(query, split(f[2]), new ArrayList<String>(), 60, "bidirectional", null);
            putRecord("domclust", f[0] + "\t" + c.id, f[0] + "\t" + c.id + "\t" + encode(f[1] + " base") + "\t"
                    + encode("Base clustering of the project's organisms") + "\t" + encode(query) + "\t" + now() + "\t1");
        }
    }

    // ------------------------------------------------------------------ DomClust stand-in

    /**
     * A new run (ingroup, outgroup, cutoff, besthit[, taxmap, base]), the output of a stored
     * result (clusterID, output_format) or a taxonomic mapping of it (clusterID, taxmap).
     */
    private void domClust(Params p, Out out) throws IOException {
        if (p.has("clusterID")) {
            Clustering c = clustering(p.need("clusterID"));
            if (p.has("taxmap")) {
                taxMap(c, split(p.get("taxmap")));
                out.param("CLUSTER_ID", c.id);
                out.ok();
            } else {
                writeClustering(c, out);
            }
            return;
        }
        List<String> in = split(p.get("ingroup")), outgroup = split(p.get("outgroup"));
        if (in.isEmpty()) throw new Fail("No ingroup organism.");
        if (p.get("base").length() != 0) clustering(p.get("base"));
        String besthit = p.get("besthit").length() == 0 ? "bidirectional" : p.get("besthit");
        String query = "ingroup=" + join(in, ",") + "&outgroup=" + join(outgroup, ",") + "&cutoff=" + p.get("cutoff")
                + "&evalue=" + p.get("evalue") + "&besthit=" + besthit
                + (p.has("taxmap") ? "&taxmap=" + p.get("taxmap") : "") + (p.has("base") ? "&base=" + p.get("base") : "");
        Clustering c = runClustering(query, in, outgroup, p.number("cutoff", 60), besthit, out);
        if (p.get("taxmap").length() != 0) taxMap(c, split(p.get("taxmap")));
        writeClustering(c, out);
    }

    private void writeClustering(Clustering c, Out out) throws IOException {
        out.param("CLUSTER_ID", c.id);
        out.exec();
        out.lines(lines(new File(runDir, "domclust/" + c.id + ".dclst")));
    }

    private static void proc(Out out, String stage) throws IOException {
        if (out != null) out.proc(stage);
    }

    /**
     * Single linkage of the organisms' proteins at the identity cutoff, links limited by besthit
     * (all, unidirectional: best hit in the other genome one way, bidirectional: both ways).
     * Clusters of several ortholog clusters linked at half the cutoff form a homolog cluster.
     * Kept as run/domclust/id.dclst in the client's DomClust list format.
     */
    private Clustering runClustering(String query, List<String> in, List<String> outgroup, double cutoff,
            String besthit, Out out) throws IOException {
        Clustering c = new Clustering();
        c.id = newId();
        c.query = query;
        c.in = in;
        c.out = outgroup;
        List<String> codes = c.orgs();
        final List<Gene> gs = new ArrayList<Gene>();
        for (String code : codes) gs.addAll(org(code).genes);
        proc(out, "read");
        int n = gs.size();
        double[][] id = new double[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) id[i][j] = id[j][i] = identity(gs.get(i), gs.get(j));
        }
        proc(out, "sort");
        // best[i][k]: the best hit of gene i in organism k
        int[][] best = new int[n][codes.size()];
        for (int i = 0; i < n; i++) {
            Arrays.fill(best[i], -1);
            for (int j = 0; j < n; j++) {
                int k = codes.indexOf(gs.get(j).org.code);
                if (j != i && (best[i][k] < 0 || id[i][j] > id[i][best[i][k]])) best[i][k] = j;
            }
        }
        proc(out, "index");
        int[] comp = parents(n), hom = parents(n);
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                boolean ab = best[i][codes.indexOf(gs.get(j).org.code)] == j;
                boolean ba = best[j][codes.indexOf(gs.get(i).org.code)] == i;
                if (id[i][j] >= cutoff / 2) union(hom, i, j);
                if (id[i][j] >= cutoff && (besthit.equals("all") || gs.get(i).org != gs.get(j).org
                        && (besthit.equals("unidirectional") ? ab || ba : ab && ba))) {
                    union(comp, i, j);
                }
            }
        }
        proc(out, "cluster");
        List<List<Integer>> groups = groups(comp, null);
        Collections.sort(groups, new Comparator<List<Integer>>() {
            public int compare(List<Integer> a, List<Integer> b) {
                int d = organisms(b, gs).size() - organisms(a, gs).size();
                return d != 0 ? d : b.size() != a.size() ? b.size() - a.size() : a.get(0) - b.get(0);
            }
        });
        Map<Integer, Integer> homCount = new HashMap<Integer, Integer>(), homIds = new HashMap<Integer, Integer>();
        for (List<Integer> g : groups) {
            int h = find(hom, g.get(0));
            homCount.put(h, homCount.containsKey(h) ? homCount.get(h) + 1 : 1);
        }
        for (List<Integer> members : groups) {
            List<Integer> ingroup = new ArrayList<Integer>();
            for (int i : members) {
                if (in.contains(gs.get(i).org.code)) ingroup.add(i);
            }
            if (ingroup.isEmpty()) continue;
            int h = find(hom, members.get(0));
            if (homCount.get(h) > 1 && !homIds.containsKey(h)) homIds.put(h, homIds.size() + 1);
            List<Gene> all = new ArrayList<Gene>();
            for (int i : members) all.add(gs.get(i));
            List<Row> rows = subClusters(gs, id, ingroup, members, cutoff, !outgroup.isEmpty());
            for (Row r : rows) {
                r.cid = c.rows.isEmpty() ? 1 : c.rows.get(c.rows.size() - 1).cid + (r == rows.get(0) ? 1 : 0);
                r.sub = outgroup.isEmpty() ? -1 : r.sub;
                r.hom = homIds.containsKey(h) ? homIds.get(h) : -1;
                r.name = majority(all, 0);
                r.fc = majority(all, 1);
                r.descr = majority(all, 2);
                r.subFc = outgroup.isEmpty() ? "" : majority(r.genes, 1);
                c.rows.add(r);
            }
        }
        proc(out, "table");
        StringBuilder sb = new StringBuilder("#QUERY=" + query + "\n#INGROUP=" + join(in, ",") + "\n#OUTGROUP="
                + join(outgroup, ",") + "\n#START_DATA\n");
        for (Row r : c.rows) {
            sb.append("cluster\t" + r.cid + "\t" + (r.sub < 0 ? "" : r.sub) + "\t" + (r.hom < 0 ? "" : r.hom) + "\t"
                    + r.name + "\t" + r.fc + "\t" + r.subFc + "\t" + r.descr + "\n");
            for (int i = 0; i < r.genes.size(); i++) {
                sb.append(r.genes.get(i).key() + "\t1\t" + r.genes.get(i).prot.length() + "\t" + r.classes.get(i) + "\n");
            }
        }
        write(new File(runDir, "domclust/" + c.id + ".dclst"), sb.toString());
        clusterings.put(c.id, c);
        return c;
    }

    /**
     * The rows of a cluster: one, or with an outgroup (split) the sub-clusters, the groups of
     * ingroup genes linked above the cutoff, largest first; each outgroup gene joins the row of its
     * best partner, as class 2 (related as an ingroup gene) above the cutoff, 1 (equally related)
     * when two rows tie, else 0.
     */
    private List<Row> subClusters(List<Gene> gs, double[][] id, List<Integer> ingroup, List<Integer> members,
            double cutoff, boolean split) {
        List<Row> rows = new ArrayList<Row>();
        int[] sub = parents(gs.size());
        for (int a : ingroup) {
            for (int b : ingroup) {
                if (!split || id[a][b] >= cutoff) union(sub, a, b);
            }
        }
        List<List<Integer>> groups = groups(sub, ingroup);
        Collections.sort(groups, new Comparator<List<Integer>>() {
            public int compare(List<Integer> a, List<Integer> b) {
                return b.size() - a.size();
            }
        });
        for (List<Integer> group : groups) {
            Row r = new Row();
            r.sub = rows.size() + 1;
            for (int i : group) {
                r.genes.add(gs.get(i));
                r.classes.add(0);
            }
            rows.add(r);
        }
        for (int i : members) {
            if (ingroup.contains(i)) continue;
            double first = -1, second = -1;
            Row bestRow = null;
            for (Row r : rows) {
                double max = 0;
                for (Gene g : r.genes) max = Math.max(max, id[i][gs.indexOf(g)]);
                if (max > first) {
                    second = first;
                    first = max;
                    bestRow = r;
                } else {
                    second = Math.max(second, max);
                }
            }
            bestRow.genes.add(gs.get(i));
            bestRow.classes.add(first >= cutoff ? 2 : second >= first - 1 ? 1 : 0);
        }
        return rows;
    }

    /** The groups of the union-find, in the order of their first member (of members, or all). */
    private static List<List<Integer>> groups(int[] parent, List<Integer> members) {
        Map<Integer, List<Integer>> map = new LinkedHashMap<Integer, List<Integer>>();
        for (int k = 0; k < (members == null ? parent.length : members.size()); k++) {
            int i = members == null ? k : members.get(k);
            if (!map.containsKey(find(parent, i))) map.put(find(parent, i), new ArrayList<Integer>());
            map.get(find(parent, i)).add(i);
        }
        return new ArrayList<List<Integer>>(map.values());
    }

    private static Set<String> organisms(List<Integer> members, List<Gene> gs) {
        Set<String> set = new HashSet<String>();
        for (int i : members) set.add(gs.get(i).org.code);
        return set;
    }

    private static int[] parents(int n) {
        int[] parent = new int[n];
        for (int i = 0; i < n; i++) parent[i] = i;
        return parent;
    }

    private static int find(int[] parent, int i) {
        while (parent[i] != i) i = parent[i] = parent[parent[i]];
        return i;
    }

    private static void union(int[] parent, int i, int j) {
        int a = find(parent, i), b = find(parent, j);
        parent[Math.max(a, b)] = Math.min(a, b);
    }

    /** The most frequent gene name (0), function category (1) or description (2) of the genes. */
    private static String majority(List<Gene> gs, int field) {
        Map<String, Integer> count = new HashMap<String, Integer>();
        String best = "";
        for (Gene g : gs) {
            String v = field == 0 ? g.name : field == 1 ? g.fc : g.descr;
            if (v.length() == 0) continue;
            count.put(v, count.containsKey(v) ? count.get(v) + 1 : 1);
            if (best.length() == 0 || count.get(v) > count.get(best)) best = v;
        }
        return best;
    }

    /**
     * Percent identity of the best local alignment (match 2, mismatch -1, gap -2): identical
     * residues on it per residue of the shorter protein.
     */
    private double identity(Gene a, Gene b) {
        String key = a.key().compareTo(b.key()) < 0 ? a.key() + " " + b.key() : b.key() + " " + a.key();
        if (identities.containsKey(key)) return identities.get(key);
        String s = a.prot, t = b.prot;
        int m = t.length(), bestScore = 0, bestSame = 0;
        int[] score = new int[m + 1], same = new int[m + 1], lastScore = new int[m + 1], lastSame = new int[m + 1];
        for (int i = 1; i <= s.length(); i++) {
            int[] x = lastScore;
            lastScore = score;
            score = x;
            x = lastSame;
            lastSame = same;
            same = x;
            for (int j = 1; j <= m; j++) {
                boolean eq = s.charAt(i - 1) == t.charAt(j - 1);
                int sc = lastScore[j - 1] + (eq ? 2 : -1), sm = lastSame[j - 1] + (eq ? 1 : 0);
                if (lastScore[j] - 2 > sc) {
                    sc = lastScore[j] - 2;
                    sm = lastSame[j];
                }
                if (score[j - 1] - 2 > sc) {
                    sc = score[j - 1] - 2;
                    sm = same[j - 1];
                }
                score[j] = Math.max(sc, 0);
                same[j] = sc > 0 ? sm : 0;
                if (sc > bestScore) {
                    bestScore = sc;
                    bestSame = sm;
                }
            }
        }
        double value = 100.0 * bestSame / Math.max(1, Math.min(s.length(), m));
        identities.put(key, value);
        return value;
    }

    /** A stored clustering, or a refusal with the error number "no cluster table". */
    private Clustering clustering(String id) throws IOException {
        if (clusterings.containsKey(id)) return clusterings.get(id);
        File file = new File(runDir, "domclust/" + safe(id) + ".dclst");
        if (!file.isFile()) throw new Fail("No such clustering result on the server: " + id, NO_CLUSTER_TABLE);
        Clustering c = new Clustering();
        c.id = id;
        for (String line : lines(file)) {
            String[] f = line.split("\t", -1);
            if (line.startsWith("#QUERY=")) c.query = line.substring(7);
            if (line.startsWith("#INGROUP=")) c.in = split(line.substring(9));
            if (line.startsWith("#OUTGROUP=")) c.out = split(line.substring(10));
            if (f[0].equals("cluster")) {
                Row r = new Row();
                r.cid = Integer.parseInt(f[1]);
                r.sub = f[2].length() == 0 ? -1 : Integer.parseInt(f[2]);
                r.hom = f[3].length() == 0 ? -1 : Integer.parseInt(f[3]);
                r.name = f[4];
                r.fc = f[5];
                r.subFc = f[6];
                r.descr = f[7];
                c.rows.add(r);
            } else if (genes.containsKey(f[0])) {
                c.rows.get(c.rows.size() - 1).genes.add(genes.get(f[0]));
                c.rows.get(c.rows.size() - 1).classes.add(Integer.valueOf(f[3]));
            }
        }
        clusterings.put(id, c);
        return c;
    }

    // ------------------------------------------------------------------ taxonomic mapping

    /**
     * Maps the genes of the organisms: the other genes of a gene's row, of organisms not mapped
     * (else of any other organism), are its hits; the lower rank is the common taxon of the best
     * hits (score = identity / 100), the upper rank that of all hits (score = mean identity /
     * 100), dist = 1 - score. One file per organism, run/taxmap/id/organism.
     */
    private void taxMap(Clustering c, List<String> codes) throws IOException {
        for (String code : codes) {
            if (!c.orgs().contains(code)) throw new Fail("The organism " + code + " is not in the clustering " + c.id);
            StringBuilder sb = new StringBuilder();
            for (Row r : c.rows) {
                List<Gene> refs = new ArrayList<Gene>(), others = new ArrayList<Gene>();
                for (Gene g : r.genes) {
                    if (!g.org.code.equals(code)) others.add(g);
                    if (!codes.contains(g.org.code)) refs.add(g);
                }
                if (refs.isEmpty()) refs = others;
                for (Gene g : r.genes) {
                    if (!g.org.code.equals(code) || refs.isEmpty()) continue;
                    double best = 0, sum = 0;
                    for (Gene hit : refs) {
                        best = Math.max(best, identity(g, hit));
                        sum += identity(g, hit);
                    }
                    Set<String> bestOrgs = new HashSet<String>(), allOrgs = new HashSet<String>();
                    for (Gene hit : refs) {
                        allOrgs.add(hit.org.code);
                        if (identity(g, hit) >= best) bestOrgs.add(hit.org.code);
                    }
                    sb.append(r.id() + "\t" + g.key() + "\t" + rank(bestOrgs, best / 100) + "\t"
                            + rank(allOrgs, sum / refs.size() / 100) + "\n");
                }
            }
            write(new File(runDir, "taxmap/" + c.id + "/" + code), sb.toString());
        }
    }

    /** "name(score,dist)" of the common taxon of the organisms (the organism code for one). */
    private String rank(Set<String> codes, double score) {
        List<String> path = null;
        for (String code : codes) {
            List<String> p = new ArrayList<String>();
            for (String id = orgTaxId.get(code); id != null && taxa.containsKey(id) && !p.contains(id); id = taxa.get(id)[1]) {
                p.add(0, id);
            }
            int k = 0;
            while (path != null && k < Math.min(path.size(), p.size()) && path.get(k).equals(p.get(k))) k++;
            path = path == null ? p : path.subList(0, k);
        }
        if (path == null || path.isEmpty()) return "";
        String[] taxon = taxa.get(path.get(path.size() - 1));
        return (taxon[4].length() != 0 ? taxon[4] : taxon[3]) + "(" + Math.round(score * 1000) / 1000.0 + ","
                + Math.round((1 - score) * 1000) / 1000.0 + ")";
    }

    // ------------------------------------------------------------------ pattern clustering

    /**
     * UPGMA, as the client's local one, over the distinct profiles of the (sub-)clusters
     * (mode_cluster) present in at least min_exist organisms: presence per organism, or the mean of
     * a gene property; pairs farther than the cutoff are missing and count as the miss distance
     * (cutoff / missdist_ratio, at most 1) when averaged. Answer: the result id and counts,
     * "#START_DATA", each tree in Newick form after "#TREE=n", "===", "n:pattern\tcluster ids".
     */
    @SuppressWarnings("unchecked")
    private void upgma(Params p, Out out) throws IOException {
        Clustering c = clustering(p.need("SRC_CLUST_TAB_ID"));
        int type = (int) p.number("disttype", 1);
        double cutoff = p.number("cutoff", 1), missDist = Math.min(1, cutoff / p.number("missdist_ratio", 0.9));
        String property = p.dec("property");
        if (property.length() != 0 && !new File(runDir, "gene_property/" + safe(encode(property)) + ".txt").isFile()) {
            throw new Fail("No such gene property on the server: " + property);
        }
        Map<String, List<Gene>> items = new LinkedHashMap<String, List<Gene>>();
        for (Row r : c.rows) {
            String id = p.get("mode_cluster").equals("cluster") ? String.valueOf(r.cid) : r.id();
            if (!items.containsKey(id)) items.put(id, new ArrayList<Gene>());
            items.get(id).addAll(r.genes);
        }
        // profile key -> {double[] profile, List of ids, pattern}
        Map<String, Object[]> profiles = new LinkedHashMap<String, Object[]>();
        for (Map.Entry<String, List<Gene>> e : items.entrySet()) {
            double[] profile = new double[c.orgs().size()];
            StringBuilder pattern = new StringBuilder();
            int exist = 0;
            for (int i = 0; i < profile.length; i++) {
                double sum = 0;
                int n = 0, count = 0;
                for (Gene g : e.getValue()) {
                    if (!g.org.code.equals(c.orgs().get(i))) continue;
                    count++;
                    for (String v : property.length() == 0 ? new ArrayList<String>() : propertyValues(property, g)) {
                        if (isNumber(v)) {
                            sum += Double.parseDouble(v);
                            n++;
                        }
                    }
                }
                exist += count > 0 ? 1 : 0;
                pattern.append(count > 0 ? '1' : '0');
                profile[i] = property.length() == 0 ? Math.min(count, 1) : n == 0 ? Double.NaN : sum / n;
            }
            if (exist < p.number("min_exist", 0)) continue;
            String key = Arrays.toString(profile);
            if (!profiles.containsKey(key)) profiles.put(key, new Object[] {profile, new ArrayList<String>(), pattern.toString()});
            ((List<String>) profiles.get(key)[1]).add(e.getKey());
        }
        List<Object[]> leaves = new ArrayList<Object[]>(profiles.values());
        int n = leaves.size(), clusterCount = 0;
        // nodes: {Newick text, size, height}; d: distances of the nodes, NaN when missing
        List<Object[]> nodes = new ArrayList<Object[]>();
        double[][] d = new double[2 * n][2 * n];
        Set<Integer> active = new TreeSet<Integer>();
        for (int i = 0; i < n; i++) {
            int size = ((List<?>) leaves.get(i)[1]).size();
            nodes.add(new Object[] {String.valueOf(i + 1), size, 0.0});
            clusterCount += size;
            active.add(i);
            for (int j = 0; j < i; j++) {
                double dist = distance((double[]) leaves.get(i)[0], (double[]) leaves.get(j)[0], type);
                d[i][j] = d[j][i] = dist <= cutoff ? dist : Double.NaN;
            }
        }
        while (true) {
            int a = -1, b = -1;
            for (int i : active) {
                for (int j : active) {
                    if (j > i && !Double.isNaN(d[i][j]) && (a < 0 || d[i][j] < d[a][b])) {
                        a = i;
                        b = j;
                    }
                }
            }
            if (a < 0) break;
            double ha = (Double) nodes.get(a)[2], hb = (Double) nodes.get(b)[2], height = Math.max(d[a][b] / 2, Math.max(ha, hb));
            int sa = (Integer) nodes.get(a)[1], sb = (Integer) nodes.get(b)[1], k = nodes.size();
            nodes.add(new Object[] {"(" + nodes.get(a)[0] + ":" + (height - ha) + "," + nodes.get(b)[0] + ":" + (height - hb) + ")",
                    sa + sb, height});
            active.remove(a);
            active.remove(b);
            for (int i : active) {
                double da = Double.isNaN(d[a][i]) ? missDist : d[a][i], db = Double.isNaN(d[b][i]) ? missDist : d[b][i];
                double dist = Double.isNaN(d[a][i]) && Double.isNaN(d[b][i]) ? Double.NaN : (sa * da + sb * db) / (sa + sb);
                d[k][i] = d[i][k] = dist <= cutoff ? dist : Double.NaN;
            }
            active.add(k);
        }
        List<Object[]> roots = new ArrayList<Object[]>();
        for (int i : active) roots.add(nodes.get(i));
        Collections.sort(roots, new Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) {
                return (Integer) b[1] - (Integer) a[1];
            }
        });
        out.param("CLUSTER_ID", newId());
        out.param("NCLUSTERS", String.valueOf(n));
        out.param("NCLUSTERS_DOM", String.valueOf(clusterCount));
        out.exec();
        out.line("#START_DATA");
        for (int i = 0; i < roots.size(); i++) {
            out.param("TREE", String.valueOf(i + 1));
            out.line(roots.get(i)[0] + ";");
        }
        out.line("===");
        for (int i = 0; i < n; i++) out.line((i + 1) + ":" + leaves.get(i)[2] + "\t" + join((List<String>) leaves.get(i)[1], ","));
    }

    /** The client's distances: 1 Pearson (as (1 - r) / 2), 2 Euclid, 3 Manhattan, 4 Jaccard. */
    private static double distance(double[] a, double[] b, int type) {
        double sa = 0, sb = 0, saa = 0, sbb = 0, sab = 0, sum = 0, union = 0, inter = 0;
        int n = 0;
        for (int i = 0; i < a.length; i++) {
            if (Double.isNaN(a[i]) || Double.isNaN(b[i])) continue;
            n++;
            sum += type == 2 ? (a[i] - b[i]) * (a[i] - b[i]) : Math.abs(a[i] - b[i]);
            sa += a[i];
            sb += b[i];
            saa += a[i] * a[i];
            sbb += b[i] * b[i];
            sab += a[i] * b[i];
            union += a[i] > 0 || b[i] > 0 ? 1 : 0;
            inter += a[i] > 0 && b[i] > 0 ? 1 : 0;
        }
        if (n == 0) return 1;
        if (type == 2) return Math.sqrt(sum / n);
        if (type == 3) return sum / n;
        if (type == 4) return union == 0 ? 0 : 1 - inter / union;
        double vx = saa - sa * sa / n, vy = sbb - sb * sb / n;
        if (vx <= 0 || vy <= 0) return sum == 0 ? 0 : 0.5;
        return (1 - (sab - sa * sb / n) / Math.sqrt(vx * vy)) / 2;
    }

    // ------------------------------------------------------------------ core genome

    /**
     * A core genome alignment run (CLUST_TAB_ID and the options), the download of a result
     * (CORE_TAB_ID) and the analyses of a project (action list, upload, delete; core_list.tsv:
     * project, then name, description, domclust id, core id, command, created, URL-encoded).
     */
    private void coreGenome(Params p, Out out) throws IOException {
        String action = p.get("action");
        File result = new File(runDir, "core/" + safe(p.get("CORE_TAB_ID")) + ".txt");
        if (action.length() != 0) {
            String project = project(p)[0], key = project + "\t" + encode(p.dec("name"));
            boolean exists = false;
            for (String[] r : records("core")) exists |= (join(Arrays.asList(r), "\t") + "\t").startsWith(key + "\t");
            if (action.equals("list")) {
                out.line("name\tdescription\tdomclust_id\tcore_genome_id\tcommand\tcreate_on");
                for (String[] r : records("core")) {
                    if (r[0].equals(project)) out.line(join(Arrays.asList(r).subList(1, r.length), "\t"));
                }
                return;
            } else if (action.equals("upload")) {
                if (!result.isFile()) throw new Fail("No such core genome result: " + p.get("CORE_TAB_ID"));
                checkOverwrite(exists, p, "The core genome analysis " + p.dec("name"));
                putRecord("core", key, key + "\t" + encode(p.dec("description")) + "\t" + encode(p.get("CLUST_TAB_ID")) + "\t"
                        + encode(p.get("CORE_TAB_ID")) + "\t" + encode(read(new File(runDir, "core/" + safe(p.get("CORE_TAB_ID")) + ".query")))
                        + "\t" + encode(now()));
            } else if (action.equals("delete")) {
                if (!exists) throw new Fail("No such core genome analysis: " + p.dec("name"));
                putRecord("core", key, null);
            } else {
                throw new Fail("No such action: " + action);
            }
            out.ok();
            return;
        }
        if (!p.has("CLUST_TAB_ID")) {
            if (!result.isFile()) throw new Fail("No such core genome result: " + p.get("CORE_TAB_ID"));
            out.lines(lines(result));
            return;
        }
        Clustering c = clustering(p.need("CLUST_TAB_ID"));
        // the units counted: the species groups (SP_GROUP "a,b:c"), else the organisms
        List<Set<String>> units = new ArrayList<Set<String>>();
        for (String group : p.get("SP_GROUP").split(":")) {
            if (split(group).size() != 0) units.add(new HashSet<String>(split(group)));
        }
        for (String code : units.isEmpty() ? c.in : new ArrayList<String>()) units.add(Collections.singleton(code));
        List<Row> core = new ArrayList<Row>();
        Map<String, Integer> count = new HashMap<String, Integer>();
        for (Row r : c.rows) {
            int covered = 0;
            for (Set<String> unit : units) covered += Collections.disjoint(unit, r.organisms()) ? 0 : 1;
            if (covered < p.number("CONS_RATIO", 0.7) * units.size()) continue;
            core.add(r);
            for (String code : r.organisms()) count.put(code, count.containsKey(code) ? count.get(code) + 1 : 1);
        }
        if (core.isEmpty()) throw new Fail("No core cluster under the condition.");
        // the reference: the ingroup organism with the most core clusters
        String ref = c.in.get(0);
        for (String code : c.in) {
            if (count.containsKey(code) && (!count.containsKey(ref) || count.get(code) > count.get(ref))) ref = code;
        }
        final String reference = ref;
        Collections.sort(core, new Comparator<Row>() {
            public int compare(Row a, Row b) {
                return Integer.valueOf(position(a, reference)).compareTo(position(b, reference));
            }
        });
        // blocks: runs of clusters whose genes are neighbours (within NBR_WIN genes) in a share
        // (NBR_CONS_RATIO) of the organisms having both
        List<List<Row>> blocks = new ArrayList<List<Row>>();
        for (Row r : core) {
            List<Row> block = blocks.isEmpty() ? null : blocks.get(blocks.size() - 1);
            int both = 0, near = 0;
            for (String code : block == null ? new ArrayList<String>() : c.in) {
                int a = position(block.get(block.size() - 1), code), b = position(r, code);
                if (a == Integer.MAX_VALUE || b == Integer.MAX_VALUE) continue;
                both++;
                near += Math.abs(a - b) <= p.number("NBR_WIN", 20) ? 1 : 0;
            }
            if (block == null || both == 0 || near < p.number("NBR_CONS_RATIO", 0.5) * both) blocks.add(block = new ArrayList<Row>());
            block.add(r);
        }
        List<String> species = new ArrayList<String>(c.in);
        species.remove(ref);
        species.add(0, ref);
        StringBuilder sb = new StringBuilder("#SPECIES=" + join(species, ",") + "\n");
        sb.append("block\tgroup\tsp\tname\tdomain\tgene\tposition\tdirection\n");
        int blockNo = 0;
        for (List<Row> block : blocks) {
            // kept: at least MIN_CLUSTCNT clusters, a mean share of organisms of at least MIN_SPCOV
            double coverage = 0;
            for (Row r : block) {
                Set<String> present = r.organisms();
                present.retainAll(c.in);
                coverage += (double) present.size() / c.in.size() / block.size();
            }
            if (block.size() < p.number("MIN_CLUSTCNT", 2) || coverage < p.number("MIN_SPCOV", 0.5)) continue;
            blockNo++;
            for (Row r : block) {
                for (Gene g : r.genes) {
                    if (c.in.contains(g.org.code)) {
                        sb.append(blockNo + "\t" + r.id() + "\t" + g.org.code + "\t" + g.locus + "\t0\t" + g.name + "\t"
                                + g.index + "\t" + g.dir + "\n");
                    }
                }
            }
        }
        if (blockNo == 0) throw new Fail("No core genome block under the condition.");
        String id = newId();
        write(new File(runDir, "core/" + id + ".txt"), sb.toString());
        List<String> query = new ArrayList<String>();
        for (String key : p.map.keySet()) query.add(key + "=" + p.get(key));
        write(new File(runDir, "core/" + id + ".query"), join(query, "&"));
        out.param("CORE_TAB_ID", id);
        out.lines(split(sb.toString(), "\n"));
    }

    /** The genome order of the organism's (first) gene in the row; MAX_VALUE when none. */
    private static int position(Row r, String code) {
        int min = Integer.MAX_VALUE;
        for (Gene g : r.genes) {
            if (g.org.code.equals(code)) min = Math.min(min, g.index);
        }
        return min;
    }

    // ------------------------------------------------------------------ loading, helpers

    /** Reads the data set; the proteins are the translated genes of the replicons. */
    private void load() throws IOException {
        for (String line : lines(new File(dataDir, "genome.dat"))) {
            String[] f = line.split("\t", -1);
            if (f[0].equals("code")) continue;
            Org o = new Org();
            o.code = f[0];
            o.name = f[1];
            orgs.put(o.code, o);
            Map<String, Rep> reps = new HashMap<String, Rep>();
            for (String fasta : lines(new File(dataDir, o.code + ".fna"))) {
                if (fasta.startsWith(">")) {
                    String[] h = (fasta.substring(1).trim() + " linear chromosome").split("\\s+");
                    Rep r = new Rep();
                    r.id = 10 * orgs.size() + o.reps.size() + 1;
                    r.seqNo = h[0];
                    r.shape = h[1];
                    r.type = h[2];
                    reps.put(r.seqNo, r);
                    o.reps.add(r);
                } else {
                    o.reps.get(o.reps.size() - 1).seq.append(fasta.trim().toUpperCase());
                }
            }
            for (String row : lines(new File(dataDir, o.code + ".genes"))) {
                String[] g = row.split("\t", -1);
                if (g[0].equals("locus_tag")) continue;
                Gene gene = new Gene();
                gene.org = o;
                gene.locus = g[0];
                gene.name = g[1];
                gene.rep = reps.get(g[2]);
                gene.start = Integer.parseInt(g[3]);
                gene.end = Integer.parseInt(g[4]);
                gene.dir = Integer.parseInt(g[5]);
                gene.fc = g[6];
                gene.descr = g[7];
                gene.index = o.genes.size() + 1;
                gene.prot = translate(cutDna(gene, 0, 0));
                o.genes.add(gene);
                genes.put(gene.key(), gene);
            }
        }
        for (String line : lines(new File(dataDir, "taxonomy.dat"))) {
            String[] f = (line + "\t\t\t\t\t").split("\t", -1);
            if (line.startsWith("#")) continue;
            taxa.put(f[0], f);
            if (f[4].length() != 0) orgTaxId.put(f[4], f[0]);
        }
        for (String line : lines(new File(dataDir, "projects.tsv"))) {
            if (!line.startsWith("id\t")) projects.add(line.split("\t", -1));
        }
    }

    private Org org(String code) {
        if (!orgs.containsKey(code)) throw new Fail("No such organism: " + code);
        return orgs.get(code);
    }

    /** A new result id, "seconds_n". */
    private String newId() {
        String id;
        do {
            id = System.currentTimeMillis() / 1000 + "_" + ++idCount;
        } while (new File(runDir, "domclust/" + id + ".dclst").exists() || new File(runDir, "core/" + id + ".txt").exists());
        return id;
    }

    private void log(String text) throws IOException {
        File file = new File(runDir, "server.log");
        file.getParentFile().mkdirs();
        Writer w = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        w.write(now() + " " + text.replace('\n', ' ') + "\n");
        w.close();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<String> split(String text) {
        return split(text, ",");
    }

    /** The non-empty items of the text (trimmed when split at ","). */
    private static List<String> split(String text, String delimiter) {
        List<String> list = new ArrayList<String>();
        for (String part : text.split(delimiter.equals("\n") ? "\r?\n" : delimiter, -1)) {
            if (part.trim().length() != 0) list.add(delimiter.equals(",") ? part.trim() : part);
        }
        return list;
    }

    private static String join(List<String> list, String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) sb.append(i == 0 ? "" : delimiter).append(list.get(i));
        return sb.toString();
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A file name of an id or a URL-encoded name (which it keeps decodable). */
    private static String safe(String name) {
        name = name.replaceAll("[^A-Za-z0-9._%+*\\-]", "_");
        return name.startsWith(".") ? "%2E" + name.substring(1) : name;
    }

    /** The sorted names in a directory. */
    private static List<String> list(File dir) {
        String[] names = dir.list();
        List<String> list = new ArrayList<String>(Arrays.asList(names == null ? new String[0] : names));
        Collections.sort(list);
        return list;
    }

    private static String read(File file) throws IOException {
        if (!file.isFile()) return "";
        InputStream in = new FileInputStream(file);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
        in.close();
        return new String(bytes.toByteArray(), "UTF-8");
    }

    /** The non-empty lines of a file (none when it is missing). */
    private static List<String> lines(File file) throws IOException {
        return split(read(file), "\n");
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        w.write(text);
        w.close();
    }
}
