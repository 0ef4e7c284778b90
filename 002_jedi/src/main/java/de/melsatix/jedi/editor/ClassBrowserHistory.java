/*
 * Keeps a back-and-forward history of the methods the editor shows, like a browser's. Once init
 * has registered its listeners, each method selection is appended to the previous list, whose last
 * entry is always the method now shown, and the next list is emptied; a project change empties
 * both lists. next and previous move entries between the two lists and show the target with listen
 * switched off, so their own selection changes are not recorded again. Registered buttons are
 * enabled or disabled to match each list, and all list access is guarded by the dummy lock.
 */
package de.melsatix.jedi.editor;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.event.MethodEvent;
import de.melsatix.jedi.event.MethodListener;
import de.melsatix.jedi.event.ProjectEvent;
import de.melsatix.jedi.event.ProjectListener;
import de.melsatix.jedi.frames.JediEditorFrame;
import de.melsatix.swing.SwingUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 *  <code>ClassBrowserHistory</code> is a static class that provides means
 *  for navigating in method history, both backwards and forward.
 *
 *
 */
public class ClassBrowserHistory {
    //-----------------------------------------------------------------------------
    // Class Attributes ///////////////////////////////////////////////////////////
    //-----------------------------------------------------------------------------
    private final static Logger LOGGER =
        Logger.getLogger(ClassBrowserHistory.class.getName());

    /**
     * When the previous list grows past this size, the DELETE oldest entries are dropped, so a
     * list of 201 shrinks to 151.
     */
    private final static int MAX_LENGTH = 200;

    private final static int DELETE = 50;

    // constants describing lists
    private final static int PREV = 0;

    private final static int NEXT = 1;

    /**
     * Makes init idempotent so the editor listeners are registered only once.
     */
    private static boolean initialized = false;

    /**
     * While false, both listeners return at once, so navigation done by next and previous does not
     * rewrite the lists it is walking.
     */
    private static boolean listen = true;

    //-----------------------------------------------------------------------------
    // Class Attributes ///////////////////////////////////////////////////////////
    //-----------------------------------------------------------------------------
    private final static Object dummy = new Object();

    /**
     * Methods visited, oldest first; the last entry is the current method, so going back needs at
     * least two entries.
     */
    private final static ArrayList prevList = new ArrayList();

    /**
     * Methods that can be reached going forward, nearest first at index 0; next(n) shows the entry
     * at index n - 1.
     */
    private final static ArrayList nextList = new ArrayList();

    /**
     * Components enabled only while previous holds more than the current method; nextComponents
     * mirror the next list.
     */
    private final static ArrayList prevComponents = new ArrayList();

    private final static ArrayList nextComponents = new ArrayList();

    //-----------------------------------------------------------------------------
    // Class Methods //////////////////////////////////////////////////////////////
    //-----------------------------------------------------------------------------

    /**
     * Add a component to be enabled/disabled when the history's "next" list
     * is empty or not.
     *
     * @param component <code>JComponent</code> to be added para=meter.
     */
    public static void addNextComponent(final JComponent component) {
        nextComponents.add(component);
        // Forward navigation is possible as soon as the next list holds any entry.
        component.setEnabled(nextList.size() > 0);
    }

    /**
     * Add a component to be enabled/disabled when the history's "previous" list
     * is empty or not.
     *
     * @param component <code>JComponent</code> to be added para=meter.
     */
    public static void addPrevComponent(final JComponent component) {
        prevComponents.add(component);
        // Greater than one, because the single last entry is the current method and cannot be gone
        // back to.
        component.setEnabled(prevList.size() > 1);
    }

    /**
     * Enable/disable components depending of the passed list and the attribute
     * <code>enabled</code>.
     *
     * @param list list to be empty <code>PREV</code> or <code>NEXT</code>.
     * @param enabled Should the components be enabled?
     */
    private static final void changeComponents(
        final int list, final boolean enabled) {
        // Any value other than PREV selects the next components.
        final ArrayList components = list == PREV ? prevComponents : nextComponents;

        for (Iterator it = components.iterator(); it.hasNext();) {
            final JComponent component = (JComponent) it.next();
            component.setEnabled(enabled);
        }
    }

    /**
     * Names appear in forward order, so entry i is what next(i + 1) would show.
     */
    public static String[] getNextList() {
        final String[] returnVal;

        synchronized (dummy) {
            returnVal = new String[nextList.size()];

            for (int i = 0; i < returnVal.length; i++) {
                returnVal[i] = ((JediMethod) nextList.get(i)).getFullName();
            }
        }

        return returnVal;
    }

    /**
     * Lists earlier methods newest first and leaves out the current one, so entry i is what
     * previous(i + 1) shows; for [A, B, C] it returns [B, A].
     */
    public static String[] getPreviousList() {
        synchronized (dummy) {
            final int size = prevList.size();

            if (size < 2) {
                return new String[0];
            }

            final String[] returnVal = new String[size - 1];

            for (int i = 0; i < returnVal.length; i++) {
                returnVal[i] = ((JediMethod) prevList.get(size - 2 - i)).getFullName();
            }

            return returnVal;
        }
    }

    /**
     * Synchronized on the class, not on dummy, so two concurrent calls cannot both register
     * listeners.
     */
    public synchronized static void init() {
        if (initialized) {
            return;
        }

        Jedi.getEditor().addProjectListener(
            new ProjectListener() {
                public void projectChanged(final ProjectEvent event) {
                    if (!listen) {
                        return;
                    }

                    LOGGER.info("deleting all entries from history (new project)");

                    // Both lists emptied means neither direction can be navigated, so both
                    // component groups are disabled.
                    synchronized (dummy) {
                        prevList.clear();
                        nextList.clear();
                        changeComponents(PREV, false);
                        changeComponents(NEXT, false);
                    }
                }
            });
        Jedi.getEditor().addMethodListener(
            new MethodListener() {
                public void methodAdded(final MethodEvent event) {
                }

                public void methodChanged(final MethodEvent event) {
                    if (!listen) {
                        return;
                    }

                    synchronized (dummy) {
                        // A fresh selection makes the forward path meaningless, as in a web
                        // browser.
                        if (nextList.size() > 0) {
                            nextList.clear();
                            changeComponents(NEXT, false);
                        }

                        final JediMethod methodReference = event.getMethodReference();

                        if (methodReference == null) {
                            return;
                        }

                        // Reselecting the method already shown (same reference) adds no duplicate
                        // entry.
                        if ((prevList.size() > 0) &&
                                (prevList.get(prevList.size() - 1) == methodReference)) {
                            return;
                        }

                        prevList.add(methodReference);

                        // Trimming leaves 151 entries, so the previous components stay enabled and
                        // need no update here.
                        if (prevList.size() > MAX_LENGTH) {
                            LOGGER.info("deleting " + DELETE + " entries from history "
                                + "(max count of " + MAX_LENGTH + " reached)");

                            for (int i = 0; i < DELETE; i++) {
                                prevList.remove(0);
                            }
                        } else if (prevList.size() == 2) {
                            changeComponents(PREV, true);
                        }
                    }
                }

                public void methodRemoved(final MethodEvent event) {
                }
            });
        initialized = true;
    }

    /**
     * Move 1 step forward in history.
     */
    public final static void next() {
        next(1);
    }

    /**
     * Move n steps forward in history.
     *
     * @param count (<code>int</code>) number of position to move forward.
     */
    public final static void next(final int count) {
        JediMethod method = null;

        synchronized (dummy) {
            // Needs at least count forward entries; otherwise the step is refused with a beep and
            // nothing changes.
            if (nextList.size() > (count - 1)) {
                listen = false;

                // Every stepped-over method is appended to the previous list, so the whole path
                // walked can be retraced backwards.
                for (int k = 0; k < count; k++) {
                    method = (JediMethod) nextList.remove(0);
                    prevList.add(method);
                }

                setMethod(method);
                listen = true;

                if (nextList.size() == 0) {
                    changeComponents(NEXT, false);
                }

                if (prevList.size() > 1) {
                    changeComponents(PREV, true);
                }
            } else {
                SwingUtils.beep();
            }
        }
    }

    /**
     * Move 1 step backwards in history.
     */
    public final static void previous() {
        previous(1);
    }

    /**
     * Move n steps backwards in history.
     *
     * @param count (<code>int</code>) number of position to move backwards.
     */
    public final static void previous(final int count) {
        JediMethod method = null;

        synchronized (dummy) {
            // Strictly greater, because one entry must remain to be the current method after
            // moving count entries out.
            if (prevList.size() > count) {
                listen = false;

                // Entries are inserted at the front of the next list, keeping it nearest-first;
                // previous(2) on [A, B, C] leaves [A] and puts B, C in front of the next list.
                for (int k = 0; k < count; k++) {
                    method = (JediMethod) prevList.remove(prevList.size() - 1);
                    nextList.add(0, method);
                }

                // The new current method is the one left at the end, A in the example above, not
                // the last entry removed.
                method = (JediMethod) prevList.get(prevList.size() - 1);
                setMethod(method);
                listen = true;
                // At least one entry was just moved to the next list, so forward navigation is
                // always possible here.
                changeComponents(NEXT, true);

                if (prevList.size() == 1) {
                    changeComponents(PREV, false);
                }
            } else {
                SwingUtils.beep();
            }
        }
    }

    /**
     * Writes both lists to standard output for inspection, previous first.
     */
    private final static void print() {
        synchronized (dummy) {
            System.out.println("---\nPrev:");

            for (int i = 0; i < prevList.size(); i++) {
                System.out.println("-> " + ((JediMethod) prevList.get(i)).getFullName());
            }

            System.out.println("Next:");

            for (int i = 0; i < nextList.size(); i++) {
                System.out.println("-> " + ((JediMethod) nextList.get(i)).getFullName());
            }
        }
    }
    /**
     * Shows the method in the editor by switching package, class and method, each only when the
     * editor is not already showing it.
     */
    private final static void setMethod(final JediMethod method) {
        final JediEditorFrame editor = Jedi.getEditor();
        final JediClass methodParent = method.getParent();
        JediClass jclass = methodParent;

        // Inner classes are climbed to the outermost class, whose parent gives the package; the
        // class selected afterwards is still the method's own, possibly inner, class.
        while (jclass.isInnerClass()) {
            jclass = jclass.getParentClass();
        }

        final JediPackage classPackage = jclass.getParent();

        if (editor.getCurrentPackage() != classPackage) {
            editor.setPackage(classPackage);
        }

        if (editor.getCurrentClass() != methodParent) {
            editor.setClass(methodParent);
        }

        editor.setMethod(method);
    }
}
