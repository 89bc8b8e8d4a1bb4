package com.example.acuarios;

public final class R
{
  private R() {}
  
  public static final class color
  {
    public static final int black = 2131034145;
    
    public static final int purple_200 = 2131034702;
    
    public static final int purple_500 = 2131034703;
    
    public static final int purple_700 = 2131034704;
    
    public static final int teal_200 = 2131034717;
    
    public static final int teal_700 = 2131034718;
    
    public static final int white = 2131034723;
    
    private color() {}
  }
  
  public static final class drawable
  {
    public static final int ic_launcher_background = 2131165315;
    
    public static final int ic_launcher_foreground = 2131165316;
    
    private drawable() {}
  }
  
  public static final class id
  {
    public static final int form_webview = 2131230917;
    
    private id() {}
  }
  
  public static final class mipmap
  {
    public static final int ic_launcher = 2131558400;
    
    public static final int ic_launcher_foreground = 2131558401;
    
    public static final int ic_launcher_round = 2131558402;
    
    private mipmap() {}
  }
  
  public static final class string
  {
    public static final int app_name = 2131689500;
    
    public static final int title_activity_transmit = 2131689643;
    
    private string() {}
  }
  
  public static final class style
  {
    public static final int Theme_Acuarios = 2131755496;
    
    private style() {}
  }
  
  public static final class xml
  {
    public static final int backup_rules = 2131886080;
    
    public static final int data_extraction_rules = 2131886081;
    
    private xml() {}
  }
}
