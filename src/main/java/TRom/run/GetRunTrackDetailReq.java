/*
 * Request that carries a RomBaseInfo, a RomAccountInfo and a list of string track ids, encoded as
 * JCE tags 0, 1 and 2. All three fields are references, and writeTo writes each one only when it
 * is non-null, so an empty request writes nothing. readFrom decodes the same tags in ascending
 * order. It uses static sample objects, created lazily on the first call and shared by every
 * instance, to tell the stream which types to build. Renumbering a tag in one method but not the
 * other would make this object unable to read its own output.
 */
package TRom.run;

import TRom.RomBaseInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetRunTrackDetailReq extends JceStruct implements Cloneable {
   public RomBaseInfo stRomBaseInfo = null;
   public TRom.RomAccountInfo stAccoutInfo = null;
   /**
    * Each element is one id. Null means the list is omitted from the stream, which is different
    * from an empty list.
    */
   public ArrayList<String> vTrackId = null;
   /**
    * The three static caches are type samples for readFrom and never hold decoded data of their
    * own.
    */
   static RomBaseInfo cache_stRomBaseInfo;
   static TRom.RomAccountInfo cache_stAccoutInfo;
   static ArrayList<String> cache_vTrackId;

   public GetRunTrackDetailReq() {
   }

   public GetRunTrackDetailReq(RomBaseInfo stRomBaseInfo, TRom.RomAccountInfo stAccoutInfo, ArrayList<String> vTrackId) {
      this.stRomBaseInfo = stRomBaseInfo;
      this.stAccoutInfo = stAccoutInfo;
      this.vTrackId = vTrackId;
   }

   public String className() {
      return "TRom.run.GetRunTrackDetailReq";
   }

   @Override
   public Object clone() {
      try {
         // The clone is shallow: it shares the nested info objects and the id list with the
         // original.
         return super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
         return null;
      }
   }

   @Override
   public void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.stRomBaseInfo, "stRomBaseInfo");
      displayer.display(this.stAccoutInfo, "stAccoutInfo");
      displayer.display(this.vTrackId, "vTrackId");
   }

   @Override
   public void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      // Every field but the last passes true.
      displayer.displaySimple(this.stRomBaseInfo, true);
      displayer.displaySimple(this.stAccoutInfo, true);
      displayer.displaySimple(this.vTrackId, false);
   }

   @Override
   public boolean equals(Object other) {
      if (other != null) {
         GetRunTrackDetailReq req = (GetRunTrackDetailReq)other;
         // Each field is compared through JceUtil.equals, so two requests are equal only when all
         // three fields match.
         if (JceUtil.equals(this.stRomBaseInfo, req.stRomBaseInfo)
            && JceUtil.equals(this.stAccoutInfo, req.stAccoutInfo)
            && JceUtil.equals(this.vTrackId, req.vTrackId)) {
            return true;
         }
      }

      return false;
   }

   public String fullClassName() {
      return "TRom.run.GetRunTrackDetailReq";
   }

   public TRom.RomAccountInfo getStAccoutInfo() {
      return this.stAccoutInfo;
   }

   public RomBaseInfo getStRomBaseInfo() {
      return this.stRomBaseInfo;
   }

   public ArrayList<String> getVTrackId() {
      return this.vTrackId;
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
      // The null check means the sample is allocated only on the first read in the process.
      if (cache_stRomBaseInfo == null) {
         cache_stRomBaseInfo = new RomBaseInfo();
      }

      // The false flag makes tag 0 optional, so a stream without base info does not make the read
      // throw.
      this.stRomBaseInfo = (RomBaseInfo)stream.read(cache_stRomBaseInfo, 0, false);
      if (cache_stAccoutInfo == null) {
         cache_stAccoutInfo = new TRom.RomAccountInfo();
      }

      this.stAccoutInfo = (TRom.RomAccountInfo)stream.read(cache_stAccoutInfo, 1, false);
      if (cache_vTrackId == null) {
         // A one-element String list is enough to tell the decoder the element type of tag 2.
         cache_vTrackId = new ArrayList();
         cache_vTrackId.add("");
      }

      // This is the last tag read. Tags 0 to 2 are taken in the same ascending order in which
      // writeTo emits them.
      this.vTrackId = (ArrayList)stream.read(cache_vTrackId, 2, false);
   }

   public void setStAccoutInfo(TRom.RomAccountInfo stAccoutInfo) {
      this.stAccoutInfo = stAccoutInfo;
   }

   public void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) {
      this.stRomBaseInfo = stRomBaseInfo;
   }

   public void setVTrackId(ArrayList<String> vTrackId) {
      this.vTrackId = vTrackId;
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      // Null fields are skipped rather than written, so a reader finds those tags absent.
      if (this.stRomBaseInfo != null) {
         stream.write(this.stRomBaseInfo, 0);
      }

      if (this.stAccoutInfo != null) {
         stream.write(this.stAccoutInfo, 1);
      }

      if (this.vTrackId != null) {
         stream.write(this.vTrackId, 2);
      }
   }
}
