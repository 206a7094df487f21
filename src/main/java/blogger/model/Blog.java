package blogger.model;

public class Blog {

    /**
     * id has no default and stays null until assigned.
     */
    @wc.b_2("id")
    public String id;

}
