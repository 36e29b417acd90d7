package a.b.see;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    // The store server that every server URL starts from
    public final static String SERVER_URL = "http://localhost:8080";
}
