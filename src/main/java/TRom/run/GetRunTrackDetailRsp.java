/*
 * Response that pairs a return code with a list of GetRunTrackDetailRspItem results, encoded as
 * JCE tags 0 and 1. writeTo always writes the code and writes the list only when it is non-null.
 * readFrom reads both tags back, decoding the list against a static one-item sample list that is
 * built on the first call and shared by all instances. Both methods rely on the same tag numbers.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetRunTrackDetailRsp extends JceStruct implements Cloneable {
   public int iRetCode = 0;
   /**
    * Null until set or read; a null list leaves tag 1 out of the written stream.
    */
   public ArrayList<GetRunTrackDetailRspItem> vRsp = null;
   static ArrayList<GetRunTrackDetailRspItem> cache_vRsp;

   public GetRunTrackDetailRsp() {
   }

   public GetRunTrackDetailRsp(int iRetCode, ArrayList<GetRunTrackDetailRspItem> vRsp) {
      this.iRetCode = iRetCode;
      this.vRsp = vRsp;
   }

   public String className() {
      return "TRom.run.GetRunTrackDetailRsp";
   }

   @Override
   public Object clone() {
      try {
         // This is a shallow copy, so the clone and the original share one vRsp list.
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
      displayer.display(this.vRsp, "vRsp");
   }

   @Override
   public void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      // True marks every field but the final one.
      displayer.displaySimple(this.iRetCode, true);
      displayer.displaySimple(this.vRsp, false);
   }

   @Override
   public boolean equals(Object other) {
      if (other != null) {
         GetRunTrackDetailRsp rsp = (GetRunTrackDetailRsp)other;
         // iRetCode and vRsp must both match for equality.
         if (JceUtil.equals(this.iRetCode, rsp.iRetCode) && JceUtil.equals(this.vRsp, rsp.vRsp)) {
            return true;
         }
      }

      return false;
   }

   public String fullClassName() {
      return "TRom.run.GetRunTrackDetailRsp";
   }

   public int getIRetCode() {
      return this.iRetCode;
   }

   public ArrayList<GetRunTrackDetailRspItem> getVRsp() {
      return this.vRsp;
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
      // Passing the current value as the fallback keeps iRetCode unchanged when tag 0 is missing.
      this.iRetCode = stream.read(this.iRetCode, 0, false);
      if (cache_vRsp == null) {
         cache_vRsp = new ArrayList();
         // The sample item tells the decoder to build GetRunTrackDetailRspItem elements for tag 1.
         GetRunTrackDetailRspItem item = new GetRunTrackDetailRspItem();
         cache_vRsp.add(item);
      }

      // Optional tag: false means an absent list does not make the read throw.
      this.vRsp = (ArrayList)stream.read(cache_vRsp, 1, false);
   }

   public void setIRetCode(int iRetCode) {
      this.iRetCode = iRetCode;
   }

   public void setVRsp(ArrayList<GetRunTrackDetailRspItem> vRsp) {
      this.vRsp = vRsp;
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      // The code is written unconditionally, even when it is 0.
      stream.write(this.iRetCode, 0);
      if (this.vRsp != null) {
         stream.write(this.vRsp, 1);
      }
   }
}
