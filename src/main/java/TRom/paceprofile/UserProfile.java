/*
 * Serializes a profile as a JCE struct of four numbers and one string under tags 0 to 4, with
 * writeTo and readFrom on matching tags. Getters and setters cover every field and touch the same
 * public fields that the constructor fills. equals compares all five through JceUtil, and display
 * and displaySimple render them in tag order.
 */
package TRom.paceprofile;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * The user's body profile: sex 0 or 1, height in cm, weight in kg, birthday as text.
 * Wire layout, all tags optional on read: 0 rom_id, 1 sex, 2 height, 3 weight, 4 birthday.
 * Numbers are always written; null strings, structs and lists leave their tag out.
 */
public final class UserProfile extends JceStruct implements Cloneable {
    /**
     * A long, so it travels through the long overloads of write and read; the other numbers are
     * ints.
     */
    public long rom_id = 0L;
    public int sex = 0;
    public int height = 0;
    public int weight = 0;
    /**
     * The only field that can be null; a null birthday makes writeTo skip tag 4.
     */
    public String birthday = "";

    public UserProfile() {
    }

    /**
     * Stores values as given with no range checks, so a sex outside 0 and 1, or a negative height,
     * is kept and written.
     */
    public UserProfile(long rom_id, int sex, int height, int weight, String birthday) {
        this.rom_id = rom_id;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.birthday = birthday;
    }

    public String className() {
        return "TRom.paceprofile.UserProfile";
    }

    public String fullClassName() {
        return "TRom.paceprofile.UserProfile";
    }

    @Override
    public Object clone() {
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
        _ds.display(this.rom_id, "rom_id");
        _ds.display(this.sex, "sex");
        _ds.display(this.height, "height");
        _ds.display(this.weight, "weight");
        _ds.display(this.birthday, "birthday");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        // The separator flag is true after each of the first four fields and false after birthday,
        // so the values are joined without a trailing separator.
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.displaySimple(this.rom_id, true);
        _ds.displaySimple(this.sex, true);
        _ds.displaySimple(this.height, true);
        _ds.displaySimple(this.weight, true);
        _ds.displaySimple(this.birthday, false);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        UserProfile t = (UserProfile) other;
        return JceUtil.equals(this.rom_id, t.rom_id)
                && JceUtil.equals(this.sex, t.sex)
                && JceUtil.equals(this.height, t.height)
                && JceUtil.equals(this.weight, t.weight)
                && JceUtil.equals(this.birthday, t.birthday);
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

    public long getRom_id() {
        return rom_id;
    }

    public void setRom_id(long rom_id) {
        this.rom_id = rom_id;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Accepts null; writeTo then omits tag 4 instead of writing an empty string.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The four numbers go out unconditionally; for example, a default profile writes 0 under
        // tags 0 to 3 and an empty birthday under tag 4.
        _os.write(this.rom_id, 0);
        _os.write(this.sex, 1);
        _os.write(this.height, 2);
        _os.write(this.weight, 3);
        if (this.birthday != null) {
            _os.write(this.birthday, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Numbers fall back to their current values if a tag is missing, while birthday is
        // replaced by whatever readString returns for tag 4.
        this.rom_id = _is.read(this.rom_id, 0, false);
        this.sex = _is.read(this.sex, 1, false);
        this.height = _is.read(this.height, 2, false);
        this.weight = _is.read(this.weight, 3, false);
        this.birthday = _is.readString(4, false);
    }
}
