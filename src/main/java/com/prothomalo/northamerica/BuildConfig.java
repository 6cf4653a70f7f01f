package com.prothomalo.northamerica;

/**
 * Stands in for the BuildConfig that the Android Gradle build generates for the application
 * package; this Maven build generates none. Holds the members the code reads.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.prothomalo.northamerica";
}
