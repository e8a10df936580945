/*
 * Describes one medal icon set: a single MedalIconWithMD5 at JCE tag 0 and a string-keyed map of
 * MedalIconWithMD5 entries at tag 1. writeTo writes each field only when it is non-null, so both
 * tags are optional on the wire. readFrom decodes the two tags in order, lazily building static
 * samples (one struct and one one-entry map) that every instance shares to tell the stream which
 * types to construct. GetMedalIconListRsp decodes its map values as instances of this class.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class MedalIconItem extends JceStruct implements Cloneable {
   public MedalIconWithMD5 stBig = null;
   /**
    * Null means tag 1 is not written. After a read, this map holds the decoded entries.
    */
   public Map<String, MedalIconWithMD5> mUrl = null;
   static MedalIconWithMD5 cache_stBig;
   /**
    * Type sample for tag 1, created once and never filled with decoded data.
    */
   static Map<String, MedalIconWithMD5> cache_mUrl;

   public MedalIconItem() {
   }

   public MedalIconItem(MedalIconWithMD5 stBig, Map<String, MedalIconWithMD5> mUrl) {
      this.stBig = stBig;
      this.mUrl = mUrl;
   }

   public String className() {
      return "TRom.run.MedalIconItem";
   }

   @Override
   public Object clone() {
      try {
         // This is a shallow copy: stBig and mUrl are shared with the original.
         return super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
         return null;
      }
   }

   @Override
   public void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.stBig, "stBig");
      displayer.display(this.mUrl, "mUrl");
   }

   @Override
   public void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      // The last field passes false and the earlier one passes true.
      displayer.displaySimple(this.stBig, true);
      displayer.displaySimple(this.mUrl, false);
   }

   @Override
   public boolean equals(Object other) {
      // The instanceof check makes equals return false for null or for any other type.
      if (other instanceof MedalIconItem) {
         MedalIconItem item = (MedalIconItem)other;
         if (JceUtil.equals(this.stBig, item.stBig) && JceUtil.equals(this.mUrl, item.mUrl)) {
            return true;
         }
      }

      return false;
   }

   public String fullClassName() {
      return "TRom.run.MedalIconItem";
   }

   public Map<String, MedalIconWithMD5> getMUrl() {
      return this.mUrl;
   }

   public MedalIconWithMD5 getStBig() {
      return this.stBig;
   }

   @Override
   public int hashCode() {
      try {
         throw new Exception("Need define key first!");
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }

   @Override
   public void readFrom(JceInputStream stream) {
      if (cache_stBig == null) {
         // Created only on the first read. It serves as the type sample for tag 0.
         cache_stBig = new MedalIconWithMD5();
      }

      this.stBig = (MedalIconWithMD5)stream.read(cache_stBig, 0, false);
      if (cache_mUrl == null) {
         cache_mUrl = new HashMap();
         // This single sample value tells the decoder that the map's values are MedalIconWithMD5.
         MedalIconWithMD5 icon = new MedalIconWithMD5();
         cache_mUrl.put("", icon);
      }

      // False makes tag 1 optional, so a stream without the map does not make the read throw.
      this.mUrl = (Map)stream.read(cache_mUrl, 1, false);
   }

   public void setMUrl(Map<String, MedalIconWithMD5> mUrl) {
      this.mUrl = mUrl;
   }

   public void setStBig(MedalIconWithMD5 stBig) {
      this.stBig = stBig;
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      // Each field is skipped when null, so a default item writes no tags at all.
      if (this.stBig != null) {
         stream.write(this.stBig, 0);
      }

      if (this.mUrl != null) {
         stream.write(this.mUrl, 1);
      }
   }
}
