package it.alvabex.ioc.entities;

/**
 * Document of a collection or of a product. type is "H" for section headers and otherwise the
 * document kind or file extension. visited is null when the document was never opened and "0"
 * when it is still unread.
 */
public class Document {
    private int id;
    private int productId;
    private int documentCollection;
    private int rank;
    private String type;
    private String name;
    private String description;
    private String fileName;
    private String visited;
    private boolean isPrivate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setDocumentCollection(int documentCollection) {
        this.documentCollection = documentCollection;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVisited() {
        return visited;
    }

    public void setVisited(String visited) {
        this.visited = visited;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }
}
