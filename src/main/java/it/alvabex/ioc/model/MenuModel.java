package it.alvabex.ioc.model;

/**
 * One row of the side menu: the id picks the fragment (FragmentFactory), icon is a FontAwesome
 * name and badge the count shown beside the name.
 */
public class MenuModel {

    private String id;
    private String name;
    private String icon;
    private String badge;

    /**
     * The badge starts empty, which MenuAdapter hides.
     */
    public MenuModel(String id, String name, String icon) {
        this(id, name, icon, "");
    }

    public MenuModel(String id, String name, String icon, String badge) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.badge = badge;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }
}
