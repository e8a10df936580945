/*
 * Response holding a return code, a list of UserMedalItem entries, a timestamp and an int count,
 * encoded as JCE tags 0 to 3. Unlike GetRunTrackListRsp, the list comes before the timestamp here:
 * the list is tag 1 and the timestamp is tag 2. writeTo emits the tags in ascending order and
 * skips the list when it is null. readFrom reads them back in the same order, using a static
 * one-item sample list to give the stream the element type. That sample list is created on the
 * first read and reused by every instance.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetUserMedalListRsp extends JceStruct implements Cloneable {
   public int iRetCode = 0;
   /**
    * A null list makes writeTo skip tag 1, and the stream then goes straight from tag 0 to tag 2.
    */
   public ArrayList<UserMedalItem> vMedals = null;
   /**
    * Tag 2 in this class, not tag 1 as in GetRunTrackListRsp.
    */
   public long lLastTimeStamp = 0L;
   public int iChangeRemains = 0;
   /**
    * Used only as a decoding template and shared across instances.
    */
   static ArrayList<UserMedalItem> cache_vMedals;

   public GetUserMedalListRsp() {
   }

   public GetUserMedalListRsp(int iRetCode, ArrayList<UserMedalItem> vMedals, long lLastTimeStamp, int iChangeRemains) {
      this.iRetCode = iRetCode;
      this.vMedals = vMedals;
      this.lLastTimeStamp = lLastTimeStamp;
      this.iChangeRemains = iChangeRemains;
   }

   public String className() {
      return "TRom.run.GetUserMedalListRsp";
   }

   @Override
   public Object clone() {
      try {
         // The copy is shallow, so the vMedals list is shared with the original.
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
      displayer.display(this.vMedals, "vMedals");
      displayer.display(this.lLastTimeStamp, "lLastTimeStamp");
      displayer.display(this.iChangeRemains, "iChangeRemains");
   }

   @Override
   public void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      // True for each field before the last.
      displayer.displaySimple(this.iRetCode, true);
      displayer.displaySimple(this.vMedals, true);
      displayer.displaySimple(this.lLastTimeStamp, true);
      displayer.displaySimple(this.iChangeRemains, false);
   }

   @Override
   public boolean equals(Object other) {
      if (other != null) {
         GetUserMedalListRsp rsp = (GetUserMedalListRsp)other;
         // Equality needs all four fields to match.
         if (JceUtil.equals(this.iRetCode, rsp.iRetCode)
            && JceUtil.equals(this.vMedals, rsp.vMedals)
            && JceUtil.equals(this.lLastTimeStamp, rsp.lLastTimeStamp)
            && JceUtil.equals(this.iChangeRemains, rsp.iChangeRemains)) {
            return true;
         }
      }

      return false;
   }

   public String fullClassName() {
      return "TRom.run.GetUserMedalListRsp";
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

   public ArrayList<UserMedalItem> getVMedals() {
      return this.vMedals;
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
      // The current value is the fallback, so a missing tag 0 leaves iRetCode unchanged.
      this.iRetCode = stream.read(this.iRetCode, 0, false);
      if (cache_vMedals == null) {
         cache_vMedals = new ArrayList();
         // This sample element tells the decoder to build UserMedalItem entries for tag 1.
         UserMedalItem item = new UserMedalItem();
         cache_vMedals.add(item);
      }

      // Optional tag 1. It must be read before tag 2 because the fields are decoded in ascending
      // tag order.
      this.vMedals = (ArrayList)stream.read(cache_vMedals, 1, false);
      // For example, if a stream carries tags 0, 1 and 3 but not 2, lLastTimeStamp keeps whatever
      // value it held before readFrom.
      this.lLastTimeStamp = stream.read(this.lLastTimeStamp, 2, false);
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

   public void setVMedals(ArrayList<UserMedalItem> vMedals) {
      this.vMedals = vMedals;
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      // The return code is always written, even when it is 0.
      stream.write(this.iRetCode, 0);
      if (this.vMedals != null) {
         stream.write(this.vMedals, 1);
      }

      // These two primitives are written whatever their values. Their tags, 2 and 3, follow the
      // list's tag 1.
      stream.write(this.lLastTimeStamp, 2);
      stream.write(this.iChangeRemains, 3);
   }
}
