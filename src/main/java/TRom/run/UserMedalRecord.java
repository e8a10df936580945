/*
 * Pairs a string id with a list of UserMedalItem values and converts them to and from the Jce
 * tagged format, tag 0 for the string and tag 1 for the list. writeTo skips null fields, and
 * readFrom reads both tags as optional, using a shared one-element list as the template for the
 * list's element type.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserMedalRecord extends JceStruct implements Cloneable
{

	/**
	 * Starts as an empty string rather than null, so a default-built record still writes tag 0,
	 * while vMedals starts null and is left out until set.
	 */
	public String sUserId = "";
	public ArrayList<UserMedalItem> vMedals = null;

	public UserMedalRecord()
	{
	}

	public UserMedalRecord(String sUserId, ArrayList<UserMedalItem> vMedals)
	{
		this.sUserId = sUserId;
		this.vMedals = vMedals;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof UserMedalRecord))
		{
			return false;
		}

		UserMedalRecord t = (UserMedalRecord) o;
		// Equal only when both the id and the list match under JceUtil.equals; a null argument or
		// any other type gives false.
		return (JceUtil.equals(this.sUserId, t.sUserId)) && (JceUtil.equals(this.vMedals, t.vMedals));
	}

	@Override
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public void display(StringBuilder sb, int level)
	{
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(this.sUserId, "sUserId");
		_ds.display(this.vMedals, "vMedals");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level)
	{
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.displaySimple(this.sUserId, true);
		_ds.displaySimple(this.vMedals, false);
	}

	public String getSUserId()
	{
		return sUserId;
	}

	public void setSUserId(String sUserId)
	{
		this.sUserId = sUserId;
	}

	static ArrayList<UserMedalItem> cache_vMedals;

	public ArrayList<UserMedalItem> getVMedals()
	{
		return vMedals;
	}

	public void setVMedals(ArrayList<UserMedalItem> vMedals)
	{
		this.vMedals = vMedals;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// An id set to null is skipped rather than written, and then reads back as whatever
		// readString returns for a missing tag.
		if (null != this.sUserId)
		{
			_os.write(this.sUserId, 0);
		}
		if (null != this.vMedals)
		{
			_os.write(this.vMedals, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// The false argument makes tag 0 optional, so its absence does not raise a missing-field
		// error.
		this.sUserId = _is.readString(0, false);

		if (cache_vMedals == null)
		{
			// Created on the first read and shared by all instances; its single element tells the
			// stream to decode tag 1 as a list of UserMedalItem.
			cache_vMedals = new ArrayList<UserMedalItem>();
			UserMedalItem tmp = new UserMedalItem();
			cache_vMedals.add(tmp);
		}
		this.vMedals = (ArrayList<UserMedalItem>) _is.read(cache_vMedals, 1, false);
	}

	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	public String className()
	{
		return "TRom.run.UserMedalRecord";
	}

	public String fullClassName()
	{
		return "TRom.run.UserMedalRecord";
	}
}
