// Stand-in for the JCE serialization library's displayer: a readable dump of struct fields.
package com.qq.taf.jce;

import java.util.Collection;
import java.util.Map;

public class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    /** One line "name: value" per field; nested structs, lists and maps indented below. */
    public JceDisplayer display(Object v, String name) {
        for (int i = 0; i < level; i++) sb.append('\t');
        if (name != null) sb.append(name).append(": ");
        if (v instanceof JceStruct) {
            sb.append("{\n");
            ((JceStruct) v).display(sb, level + 1);
            indent().append("}\n");
        } else if (v instanceof Collection) {
            sb.append(((Collection<?>) v).size()).append(", [\n");
            for (Object o : (Collection<?>) v) new JceDisplayer(sb, level + 1).display(o, null);
            indent().append("]\n");
        } else if (v instanceof Map) {
            sb.append(((Map<?, ?>) v).size()).append(", {\n");
            // Each entry prints as a "key: " line and a "value: " line one level deeper, whereas
            // the library puts the key and value as unnamed lines between a "(" line and a ")"
            // line.
            for (Map.Entry<?, ?> en : ((Map<?, ?>) v).entrySet()) {
                new JceDisplayer(sb, level + 1).display(en.getKey(), "key");
                new JceDisplayer(sb, level + 1).display(en.getValue(), "value");
            }
            indent().append("}\n");
        } else {
            sb.append(simple(v)).append('\n');
        }
        return this;
    }

    /** Values on one line, separated by '|' where {@code bSep} is true. */
    public JceDisplayer displaySimple(Object v, boolean bSep) {
        if (v instanceof JceStruct) {
            sb.append('{');
            ((JceStruct) v).displaySimple(sb, level + 1);
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object o : (Collection<?>) v) {
                if (!first) sb.append(',');
                new JceDisplayer(sb, level + 1).displaySimple(o, false);
                first = false;
            }
            sb.append(']');
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> en : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                new JceDisplayer(sb, level + 1).displaySimple(en.getKey(), false);
                sb.append(':');
                new JceDisplayer(sb, level + 1).displaySimple(en.getValue(), false);
                first = false;
            }
            sb.append('}');
        } else {
            sb.append(simple(v));
        }
        if (bSep) sb.append('|');
        return this;
    }

    private StringBuilder indent() {
        for (int i = 0; i < level; i++) sb.append('\t');
        return sb;
    }

    private static String simple(Object v) {
        if (v instanceof byte[]) return ((byte[]) v).length + ", " + java.util.Arrays.toString((byte[]) v);
        return String.valueOf(v);
    }
}
