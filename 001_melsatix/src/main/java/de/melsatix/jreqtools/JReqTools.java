package de.melsatix.jreqtools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

/**
 * Static message boxes and simple choices. Every method is modal and blocking, may be called from
 * any thread (off the event dispatch thread the dialog is shown through invokeAndWait) and does not
 * depend on UIPreferences.init(). A parent that is not showing centres the dialog on the screen.
 */
public final class JReqTools {
  private static final String BUNDLE = "de.melsatix.jreqtools.resources.jreqtools";

  private JReqTools() {
  }

  /**
   * Text of the library's bundle, e.g. "Ok", "Cancel", "Close", "Save", "Yes", "No". A missing key
   * returns the key itself.
   */
  public static String getResourceString(String key) {
    try {
      return ResourceBundle.getBundle(BUNDLE).getString(key);
    } catch (MissingResourceException ex) {
      System.err.println("JReqTools: missing resource " + key);
      return key;
    }
  }

  /** Short form of getResourceString for the package's own texts. */
  static String GRS(String key) {
    return getResourceString(key);
  }

  /**
   * Runs c on the event dispatch thread and waits for its result. Runtime exceptions and errors of
   * c reach the caller.
   */
  static <T> T onEventThread(final Callable<T> c) {
    if (EventQueue.isDispatchThread()) {
      try {
        return c.call();
      } catch (RuntimeException ex) {
        throw ex;
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    }
    final Object[] result = new Object[1];
    try {
      EventQueue.invokeAndWait(new Runnable() {
        public void run() {
          try {
            result[0] = c.call();
          } catch (RuntimeException ex) {
            throw ex;
          } catch (Exception ex) {
            throw new RuntimeException(ex);
          }
        }
      });
    } catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
      return null;
    } catch (InvocationTargetException ex) {
      Throwable cause = ex.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException)cause;
      if (cause instanceof Error) throw (Error)cause;
      throw new RuntimeException(cause);
    }
    @SuppressWarnings("unchecked")
    T t = (T)result[0];
    return t;
  }

  /** JLabel text for a message that may hold line breaks. */
  static String toLabelText(String message) {
    if (message == null || message.indexOf('\n') < 0) {
      return message;
    }
    String s = message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    return "<html>" + s.replace("\n", "<br>") + "</html>";
  }

  /**
   * One option dialog with the bundle's button texts.
   * @return index of the chosen option, JOptionPane.CLOSED_OPTION when closed
   */
  private static int option(final Component parent, final Object message, final String title,
                            final int type, final String[] options) {
    Integer answer = onEventThread(new Callable<Integer>() {
      public Integer call() {
        return Integer.valueOf(JOptionPane.showOptionDialog(parent, message, title,
            JOptionPane.DEFAULT_OPTION, type, null, options, options[0]));
      }
    });
    return answer == null ? JOptionPane.CLOSED_OPTION : answer.intValue();
  }

  /** A message dialog with the single button OK. */
  private static void inform(Component parent, Object message, String titleKey, int type) {
    option(parent, message, GRS(titleKey), type, new String[] {getResourceString("Ok")});
  }

  public static void showError(Component parent, String message) {
    inform(parent, message, "JReqTools.Error.Title", JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Shows t with its stack trace; the trace also goes to System.err.
   */
  public static void showException(Component parent, Throwable t) {
    t.printStackTrace();
    StringWriter trace = new StringWriter();
    t.printStackTrace(new PrintWriter(trace));

    JPanel panel = new JPanel(new BorderLayout(4, 4));
    panel.add(new JLabel(toLabelText(GRS("JReqTools.Exception.Message") + "\n" + t.toString())), BorderLayout.NORTH);
    JTextArea area = new JTextArea(trace.toString());
    area.setEditable(false);
    area.setCaretPosition(0);
    JScrollPane scroll = new JScrollPane(area);
    scroll.setPreferredSize(new Dimension(560, 200));
    panel.add(scroll, BorderLayout.CENTER);

    inform(parent, panel, "JReqTools.Exception.Title", JOptionPane.ERROR_MESSAGE);
  }

  /**
   * @return true for Yes; No and closing the dialog give false
   */
  public static boolean showQuestion(Component parent, String question) {
    return option(parent, question, GRS("JReqTools.Question.Title"), JOptionPane.QUESTION_MESSAGE,
                  new String[] {getResourceString("Yes"), getResourceString("No")}) == 0;
  }

  public static void showMessage(Component parent, String message) {
    inform(parent, message, "JReqTools.Message.Title", JOptionPane.INFORMATION_MESSAGE);
  }

  public static void showAboutMessage(Component parent, String text) {
    inform(parent, text, "JReqTools.About.Title", JOptionPane.INFORMATION_MESSAGE);
  }

  public static void showNotYetImplemented(Component parent) {
    showMessage(parent, GRS("JReqTools.NotYetImplemented"));
  }

  /**
   * Lets the user pick one of choices; the first one is preselected.
   * @return the chosen object, null on cancel or when nothing was chosen
   */
  public static Object requestObject(Component parent, String title, String message, Object[] choices) {
    JList list = new JList(choices);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    if (choices.length > 0) {
      list.setSelectedIndex(0);
    }
    return choose(parent, title, message, list);
  }

  /**
   * Lets the user pick one of icons.
   * @return the very instance out of icons (callers compare with ==), null on cancel
   */
  public static Icon requestIcon(Component parent, String title, String message, Icon[] icons, Icon preselected) {
    JList list = new JList(icons);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
    list.setVisibleRowCount(-1);
    if (preselected != null) {
      list.setSelectedValue(preselected, true);
    }
    return (Icon)choose(parent, title, message, list);
  }

  private static Object choose(Component parent, String title, String message, JList list) {
    JPanel panel = new JPanel(new BorderLayout(4, 4));
    panel.add(new JLabel(toLabelText(message)), BorderLayout.NORTH);
    JScrollPane scroll = new JScrollPane(list);
    scroll.setPreferredSize(new Dimension(360, 220));
    panel.add(scroll, BorderLayout.CENTER);
    int answer = option(parent, panel, title, JOptionPane.QUESTION_MESSAGE,
                        new String[] {getResourceString("Ok"), getResourceString("Cancel")});
    return answer == 0 ? list.getSelectedValue() : null;
  }
}
