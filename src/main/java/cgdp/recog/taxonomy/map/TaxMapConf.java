package cgdp.recog.taxonomy.map;

/**
 * A named taxonomic mapping configuration.
 */
class TaxMapConf {

    private String name;

    /**
     * Holds only a name, which never changes after construction.
     */
    TaxMapConf(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }
}
