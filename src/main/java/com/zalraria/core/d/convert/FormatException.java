package com.zalraria.core.d.convert;

/**
 * Signals that an error has been reached unexpectedly while parsing.
 */
public class FormatException extends Exception {

  private static final long serialVersionUID = 1L;
  protected int errorCode;

  public FormatException(String message) {
    super(message);
  }
  
  public FormatException(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }
}
