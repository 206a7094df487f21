package blogger.model;

public class Author {

    /**
     * displayName has no default and stays null until assigned.
     */
    @wc.b_2("displayName")
    public String displayName;

}
