package com.dortefen.wuxian.third.httpmime;

public final class R {

  @SuppressWarnings("unused")
  private R() {}

  public static final class string {
    public static final int app_name = 2131623970;

    @SuppressWarnings("unused")
    private string() {}
  }

}
