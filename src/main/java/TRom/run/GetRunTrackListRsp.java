/*
 * Response holding a return code, a timestamp, a list of SimpleRunTrack entries and an int count,
 * laid out as JCE tags 0 to 3 in that order. writeTo always writes the three primitive fields and
 * writes the list only when it is non-null. readFrom reads tags 0 to 3 in the same ascending
 * order. For each primitive it passes the field's current value as the fallback, so any tag
 * missing from the stream keeps its prior value. A static one-track sample list, built on the
 * first read and shared by all instances, tells the stream what list elements to decode.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetRunTrackListRsp extends JceStruct implements Cloneable {
   public int iRetCode = 0;
   /**
    * Tag 1 in this class. In GetUserMedalListRsp the timestamp sits at tag 2, so the two layouts
    * differ even though their field names match.
    */
   public long lLastTimeStamp = 0L;
   /**
    * Null omits tag 2 from the output. Decoding then fills this field with a list built from the
    * stream.
    */
   public ArrayList<SimpleRunTrack> vDatas = null;
   public int iChangeRemains = 0;
   /**
    * Type sample only. It is shared by every instance and created on the first readFrom.
    */
   static ArrayList<SimpleRunTrack> cache_vDatas;

   public GetRunTrackListRsp() {
   }

   public GetRunTrackListRsp(int iRetCode, long lLastTimeStamp, ArrayList<SimpleRunTrack> vDatas, int iChangeRemains) {
      this.iRetCode = iRetCode;
      this.lLastTimeStamp = lLastTimeStamp;
      this.vDatas = vDatas;
      this.iChangeRemains = iChangeRemains;
   }

   public String className() {
      return "TRom.run.GetRunTrackListRsp";
   }

   @Override
   public Object clone() {
      try {
         // The clone is shallow: the vDatas list is shared, not copied.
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
      displayer.display(this.lLastTimeStamp, "lLastTimeStamp");
      displayer.display(this.vDatas, "vDatas");
      displayer.display(this.iChangeRemains, "iChangeRemains");
   }

   @Override
   public void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      // Only the last field, iChangeRemains, passes false.
      displayer.displaySimple(this.iRetCode, true);
      displayer.displaySimple(this.lLastTimeStamp, true);
      displayer.displaySimple(this.vDatas, true);
      displayer.displaySimple(this.iChangeRemains, false);
   }

   @Override
   public boolean equals(Object other) {
      if (other != null) {
         GetRunTrackListRsp rsp = (GetRunTrackListRsp)other;
         // The four fields are compared in tag order, and all of them must match.
         if (JceUtil.equals(this.iRetCode, rsp.iRetCode)
            && JceUtil.equals(this.lLastTimeStamp, rsp.lLastTimeStamp)
            && JceUtil.equals(this.vDatas, rsp.vDatas)
            && JceUtil.equals(this.iChangeRemains, rsp.iChangeRemains)) {
            return true;
         }
      }

      return false;
   }

   public String fullClassName() {
      return "TRom.run.GetRunTrackListRsp";
   }

   public int getIChangeRemains() {
      return this.iChangeRemains;
   }

   public int getIRetCode() {
      return this.iRetCode;
   }

   public long getLLastTimeStamp() {
      return this.lLastTimeStamp;
   }

   public ArrayList<SimpleRunTrack> getVDatas() {
      return this.vDatas;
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
      this.iRetCode = stream.read(this.iRetCode, 0, false);
      // For example, a fresh object reading a stream that holds only tag 0 keeps lLastTimeStamp at
      // 0L and iChangeRemains at 0.
      this.lLastTimeStamp = stream.read(this.lLastTimeStamp, 1, false);
      if (cache_vDatas == null) {
         cache_vDatas = new ArrayList();
         // One default SimpleRunTrack is enough for the decoder to know the element type of tag 2.
         SimpleRunTrack track = new SimpleRunTrack();
         cache_vDatas.add(track);
      }

      // Optional read: false means a stream with no track list does not make the read throw.
      this.vDatas = (ArrayList)stream.read(cache_vDatas, 2, false);
      // Read after the list because tag 3 follows tag 2 in the stream.
      this.iChangeRemains = stream.read(this.iChangeRemains, 3, false);
   }

   public void setIChangeRemains(int iChangeRemains) {
      this.iChangeRemains = iChangeRemains;
   }

   public void setIRetCode(int iRetCode) {
      this.iRetCode = iRetCode;
   }

   public void setLLastTimeStamp(long lLastTimeStamp) {
      this.lLastTimeStamp = lLastTimeStamp;
   }

   public void setVDatas(ArrayList<SimpleRunTrack> vDatas) {
      this.vDatas = vDatas;
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      // Primitives are written even when zero. Only the list at tag 2 can be left out.
      stream.write(this.iRetCode, 0);
      stream.write(this.lLastTimeStamp, 1);
      if (this.vDatas != null) {
         stream.write(this.vDatas, 2);
      }

      // This must stay last so the tags are written in ascending order.
      stream.write(this.iChangeRemains, 3);
   }
}
