package com.tibco.spin.transport;

import java.io.IOException;

public class JMSIOException extends IOException {

  /**
   *
   * @param exception the exception that is causing the IOException that is thrown.
   */
  public JMSIOException(Exception exception) {
    // Keeps the cause's message and chains the cause itself; exception must be non-null.
    super(exception.getMessage());
    initCause(exception);
  }

}
