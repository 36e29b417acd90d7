package a.b.see;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
