package telnovan.es.servlet.adminconsole.action;

/**
 * This is a container for global constants which are exclusively
 * used in the Administration Application.
 */
public final class Constants {
    
    
    //--------------------------------------------
    // Page Navigation Keys
    //--------------------------------------------
    public static final String USERS_KEY = "users";
    /**
     * Changing a value here changes the key that every reader and writer of the constant uses, so
     * both sides must still agree on the text.
     */
    public static final String NATIVE_USERS_KEY = "nativeusers";
    public static final String GROUPS_KEY = "groups";
    public static final String HOURS_KEY = "hours";
    public static final String MINUTES_KEY = "minutes";

    //--------------------------------------------
    // Selection Keys
    //--------------------------------------------
    public static final String PERMISSIONS_KEY = "availablepermissions";
    public static final String EVENTS_ON_RESOURCE_KEY = "events";
}
