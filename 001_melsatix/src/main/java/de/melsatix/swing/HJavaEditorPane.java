package de.melsatix.swing;

import de.melsatix.swing.text.JavaDocument;

import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.View;

/**
 * The editor pane for Java source. Its default document is a JavaDocument, and lines are not
 * wrapped.
 */
public class HJavaEditorPane extends HEditorPane {
  protected EditorKit createDefaultEditorKit() {
    return new JavaEditorKit();
  }

  /** Plain text, unwrapped lines, JavaDocuments. */
  static class JavaEditorKit extends UndoableEditorKit {
    public View create(Element elem) {
      return new PlainView(elem);
    }

    public Document createDefaultDocument() {
      return new JavaDocument();
    }
  }
}
