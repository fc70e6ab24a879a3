package cgdp.recog.info;

import cgdp.recog.server.AbstractServerResourceAccesser;

import java.io.IOException;

/**
 * Asks the server to delete one property. A refusal of the server is thrown as an IOException.
 */
public class InfoTitleDeleteRequester extends AbstractServerResourceAccesser {

  public InfoTitleDeleteRequester(String contextPath, String options) {
    setContextPath(contextPath);
    setOptions(options);
  }

  /**
   * Output lines are ignored; only the error state of the request matters.
   */
  protected void parseOutputStringData(int kind, String line) {
  }

  public void execute() throws IOException {
    super.execute();
    // The server's message becomes the text of the IOException.
    if (isError()) {
      throw new IOException(getMessage());
    }
  }
}
