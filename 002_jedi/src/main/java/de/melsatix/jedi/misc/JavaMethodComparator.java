package de.melsatix.jedi.misc;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 *
 * Mit diesem Comparator können mehrere Methoden verglichen und sortiert werden.
 *
 */
public class JavaMethodComparator implements Comparator<Method> {

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.misc.JavaMethodComparator");

    public enum Mode {

        Name,
        DeclaringClass,
        ClassHierarchy
    };
    private Mode mode = Mode.ClassHierarchy;
    private final Collator collator;

    public JavaMethodComparator() {
        // JavaMethodComparator wird im Modus "Klassenhierarchie" betrieben
        super();
        // The Collator of the default locale sorts names by language rules, not by char code.
        collator = Collator.getInstance();
    }

    public JavaMethodComparator(Mode mode) {
        this();
        this.mode = mode;
    }

    @Override
    public int compare(Method m1, Method m2) {
        // identische Methoden vergleichen...
        if (m1 == m2) {
            return 0;
        }
        // return 0, wenn gleich
        if (m1.equals(m2)) {
            return 0;
        }

        String c1;
        String c2;
        // Each mode compares its keys in order and returns on the first difference. A pair that
        // stays tied falls through to the comparison of the full signatures.
        switch (mode) {
            case Name:
                c1 = m1.getName();
                c2 = m2.getName();
                int result = collator.compare(c1, c2);
                if (result != 0) {
                    return result;
                }
                // Gleicher Name => Rückgabetyp vergleichen
                String r1 = m1.getReturnType().getCanonicalName();
                String r2 = m2.getReturnType().getCanonicalName();
                result = collator.compare(r1, r2);
                if (result != 0) {
                    return result;
                }
                // Same name and same return type, e.g. overloads that differ only in their
                // parameters.
                break;
            case DeclaringClass:
                c1 = m1.getDeclaringClass().getName();
                c2 = m2.getDeclaringClass().getName();
                result = collator.compare(c1, c2);
                if (result != 0) {
                    return result;
                }
                // Gleiche deklarierende Klasse
                c1 = m1.getName();
                c2 = m2.getName();
                result = collator.compare(c1, c2);
                if (result != 0) {
                    return result;
                }
                // Gleicher Name
                break;
            case ClassHierarchy:
                default:
                // Keine weitere Sortierung: a stable sort keeps the given order
                return 0;
        }
        // Reached by every pair tied above. The full signatures give a consistent order in both
        // directions.
        return m1.toString().compareTo(m2.toString());
    } // Ende compare
} // Ende class JavaMethodComparator
