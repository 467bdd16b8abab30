package com.garlario.mdclite;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
