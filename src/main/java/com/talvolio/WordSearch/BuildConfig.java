package com.talvolio.WordSearch;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
