/*
 * Carries a RunTrack and three lists (two of RunWayPoint, one of RunInSpeed), and converts them to
 * and from the Jce tagged binary format. writeTo emits each non-null field under tags 0 to 3, and
 * readFrom reads those same tags back as optional fields, so the tag numbers in the two methods
 * must stay in step. The static cache_ fields are shared by all instances and are only used by
 * readFrom, as type templates handed to the input stream. equals compares all four fields through
 * JceUtil.
 */
package TRom.run;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RunTrackData extends JceStruct implements Cloneable
{

	/**
	 * Starts null, so a default-built instance writes nothing under tag 0 until this is set.
	 */
	public RunTrack stRunTrack = null;
	public ArrayList<RunWayPoint> vRunWayPoint = null;
	public ArrayList<RunInSpeed> vRunInSpeed = null;
	public ArrayList<RunWayPoint> vRunWayPointTest = null;

	public RunTrackData()
	{
	}

	public RunTrackData(RunTrack stRunTrack, ArrayList<RunWayPoint> vRunWayPoint, ArrayList<RunInSpeed> vRunInSpeed, ArrayList<RunWayPoint> vRunWayPointTest)
	{
		this.stRunTrack = stRunTrack;
		this.vRunWayPoint = vRunWayPoint;
		this.vRunInSpeed = vRunInSpeed;
		this.vRunWayPointTest = vRunWayPointTest;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof RunTrackData))
		{
			return false;
		}

		RunTrackData t = (RunTrackData) o;
		// Equal only when all four fields match under JceUtil.equals; a null argument or any other
		// type fails the instanceof test above and yields false.
		return (JceUtil.equals(this.stRunTrack, t.stRunTrack)) && (JceUtil.equals(this.vRunWayPoint, t.vRunWayPoint)) && (JceUtil.equals(this.vRunInSpeed, t.vRunInSpeed)) && (JceUtil.equals(this.vRunWayPointTest, t.vRunWayPointTest));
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
		// Writes each field with its name in the same order as the tags; displaySimple below
		// prints the values alone, in the same order.
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(this.stRunTrack, "stRunTrack");
		_ds.display(this.vRunWayPoint, "vRunWayPoint");
		_ds.display(this.vRunInSpeed, "vRunInSpeed");
		_ds.display(this.vRunWayPointTest, "vRunWayPointTest");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level)
	{
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.displaySimple(this.stRunTrack, true);
		_ds.displaySimple(this.vRunWayPoint, true);
		_ds.displaySimple(this.vRunInSpeed, true);
		_ds.displaySimple(this.vRunWayPointTest, false);
	}

	/**
	 * Lazily built RunTrack template that readFrom passes to the stream so tag 0 is decoded as a
	 * RunTrack; it is static and shared by every instance.
	 */
	static RunTrack cache_stRunTrack;

	public RunTrack getStRunTrack()
	{
		return stRunTrack;
	}

	public void setStRunTrack(RunTrack stRunTrack)
	{
		this.stRunTrack = stRunTrack;
	}

	static ArrayList<RunWayPoint> cache_vRunWayPoint;

	public ArrayList<RunWayPoint> getVRunWayPoint()
	{
		return vRunWayPoint;
	}

	public void setVRunWayPoint(ArrayList<RunWayPoint> vRunWayPoint)
	{
		this.vRunWayPoint = vRunWayPoint;
	}

	static ArrayList<RunInSpeed> cache_vRunInSpeed;

	public ArrayList<RunInSpeed> getVRunInSpeed()
	{
		return vRunInSpeed;
	}

	public void setVRunInSpeed(ArrayList<RunInSpeed> vRunInSpeed)
	{
		this.vRunInSpeed = vRunInSpeed;
	}

	static ArrayList<RunWayPoint> cache_vRunWayPointTest;

	public ArrayList<RunWayPoint> getVRunWayPointTest()
	{
		return vRunWayPointTest;
	}

	public void setVRunWayPointTest(ArrayList<RunWayPoint> vRunWayPointTest)
	{
		this.vRunWayPointTest = vRunWayPointTest;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Null fields are left out of the output entirely; because readFrom treats every tag as
		// optional, a record with missing tags still reads back.
		if (null != this.stRunTrack)
		{
			_os.write(this.stRunTrack, 0);
		}
		if (null != this.vRunWayPoint)
		{
			_os.write(this.vRunWayPoint, 1);
		}
		if (null != this.vRunInSpeed)
		{
			_os.write(this.vRunInSpeed, 2);
		}
		if (null != this.vRunWayPointTest)
		{
			_os.write(this.vRunWayPointTest, 3);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{

		// Each template is built on the first readFrom call and then reused by every later read of
		// any instance.
		if (cache_stRunTrack == null)
		{
			cache_stRunTrack = new RunTrack();
		}
		this.stRunTrack = (RunTrack) _is.read(cache_stRunTrack, 0, false);

		if (cache_vRunWayPoint == null)
		{
			// The list template holds one RunWayPoint so the stream knows which element type to
			// decode for tag 1.
			cache_vRunWayPoint = new ArrayList<RunWayPoint>();
			RunWayPoint tmp = new RunWayPoint();
			cache_vRunWayPoint.add(tmp);
		}
		// The false argument marks tag 1 as optional, so a stream without it does not raise a
		// missing-field error.
		this.vRunWayPoint = (ArrayList<RunWayPoint>) _is.read(cache_vRunWayPoint, 1, false);

		if (cache_vRunInSpeed == null)
		{
			cache_vRunInSpeed = new ArrayList<RunInSpeed>();
			RunInSpeed tmp = new RunInSpeed();
			cache_vRunInSpeed.add(tmp);
		}
		this.vRunInSpeed = (ArrayList<RunInSpeed>) _is.read(cache_vRunInSpeed, 2, false);

		if (cache_vRunWayPointTest == null)
		{
			// vRunWayPointTest has its own template even though it holds the same element type as
			// vRunWayPoint.
			cache_vRunWayPointTest = new ArrayList<RunWayPoint>();
			RunWayPoint tmp = new RunWayPoint();
			cache_vRunWayPointTest.add(tmp);
		}
		// Tag 3 must match the tag used for vRunWayPointTest in writeTo, or written data would be
		// read into the wrong field.
		this.vRunWayPointTest = (ArrayList<RunWayPoint>) _is.read(cache_vRunWayPointTest, 3, false);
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
		return "TRom.run.RunTrackData";
	}

	public String fullClassName()
	{
		return "TRom.run.RunTrackData";
	}
}
