/*
 * Wraps a list of SportsHistoryItem samples for the JCE stream. writeTo emits the list under tag 0
 * only when it is not null. readFrom decodes it through a static template list shared by all
 * instances and assigns the result to the field every time.
 */
package norvaria;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * A list of band samples.
 * Wire layout, all tags optional on read: 0 vtHistoryItem.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class SportsHistory extends JceStruct implements Cloneable {
    /**
     * Created by the first readFrom on any instance and reused for every later read.
     */
    static ArrayList<SportsHistoryItem> cache_vtHistoryItem;
    public ArrayList<SportsHistoryItem> vtHistoryItem = null;

    public SportsHistory() {
    }

    public SportsHistory(ArrayList<SportsHistoryItem> vtHistoryItem) {
        this.vtHistoryItem = vtHistoryItem;
    }

    public String className() {
        return "norvaria.SportsHistory";
    }

    public String fullClassName() {
        return "norvaria.SportsHistory";
    }

    @Override
    public Object clone() {
        // The clone shares the same vtHistoryItem list as the original, since the copy is shallow.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.vtHistoryItem, "vtHistoryItem");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.vtHistoryItem, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Lists are compared through JceUtil.equals; null is rejected before the cast.
        SportsHistory t = (SportsHistory) other;
        return JceUtil.equals(this.vtHistoryItem, t.vtHistoryItem);
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null list writes nothing, so a reader then finds tag 0 absent.
        if (this.vtHistoryItem != null) {
            _os.write(this.vtHistoryItem, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vtHistoryItem == null) {
            // The one element only tells the stream what type the list holds.
            cache_vtHistoryItem = new ArrayList<SportsHistoryItem>();
            cache_vtHistoryItem.add(new SportsHistoryItem());
        }
        // Overwrites the field with the stream's result for tag 0, so any list held before is
        // dropped from this instance.
        this.vtHistoryItem = (ArrayList<SportsHistoryItem>) _is.read(cache_vtHistoryItem, 0, false);
    }
}
