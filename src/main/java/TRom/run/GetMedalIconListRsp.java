/*
 * Holds a return code and a string-keyed map of MedalIconItem values, and converts itself to and
 * from the JCE tagged binary format. writeTo puts iRetCode at tag 0 and the map at tag 1, and
 * readFrom reads those same tags back, so the two methods must keep the same numbers. The first
 * readFrom builds a static one-entry sample map, and every instance reuses it afterwards to tell
 * the stream which key and value types to decode.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class GetMedalIconListRsp extends JceStruct implements Cloneable {
   public int iRetCode = 0;
   /**
    * Stays null unless set or read; while it is null, writeTo leaves tag 1 out of the stream.
    */
   public Map<String, MedalIconItem> mIcon = null;
   /**
    * Type sample for decoding tag 1, shared by all instances and built lazily in readFrom.
    */
   static Map<String, MedalIconItem> cache_mIcon;

   public GetMedalIconListRsp() {
   }

   public GetMedalIconListRsp(int iRetCode, Map<String, MedalIconItem> mIcon) {
      this.iRetCode = iRetCode;
      this.mIcon = mIcon;
   }

   public String className() {
      return "TRom.run.GetMedalIconListRsp";
   }

   @Override
   public Object clone() {
      try {
         // Object.clone copies field references only, so a clone shares the same mIcon map with
         // this object.
         return super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
         return null;
      }
   }

   @Override
   public void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.iRetCode, "iRetCode");
      displayer.display(this.mIcon, "mIcon");
   }

   @Override
   public void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      // Passes true for every field except the last one.
      displayer.displaySimple(this.iRetCode, true);
      displayer.displaySimple(this.mIcon, false);
   }

   @Override
   public boolean equals(Object other) {
      if (other != null) {
         GetMedalIconListRsp rsp = (GetMedalIconListRsp)other;
         if (JceUtil.equals(this.iRetCode, rsp.iRetCode) && JceUtil.equals(this.mIcon, rsp.mIcon)) {
            return true;
         }
      }

      return false;
   }

   public String fullClassName() {
      return "TRom.run.GetMedalIconListRsp";
   }

   public int getIRetCode() {
      return this.iRetCode;
   }

   public Map<String, MedalIconItem> getMIcon() {
      return this.mIcon;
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
      // The current field value is the fallback, so a stream without tag 0 leaves iRetCode
      // unchanged.
      this.iRetCode = stream.read(this.iRetCode, 0, false);
      if (cache_mIcon == null) {
         cache_mIcon = new HashMap();
         // This single sample entry gives the decoder String as the key type and MedalIconItem as
         // the value type.
         MedalIconItem item = new MedalIconItem();
         cache_mIcon.put("", item);
      }

      // The false argument marks tag 1 optional, so a missing map does not make the read throw.
      this.mIcon = (Map)stream.read(cache_mIcon, 1, false);
   }

   public void setIRetCode(int iRetCode) {
      this.iRetCode = iRetCode;
   }

   public void setMIcon(Map<String, MedalIconItem> mIcon) {
      this.mIcon = mIcon;
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      // Primitive fields are always written, even when zero.
      stream.write(this.iRetCode, 0);
      if (this.mIcon != null) {
         stream.write(this.mIcon, 1);
      }
   }
}
