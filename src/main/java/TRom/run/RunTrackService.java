/*
 * Client stub for a remote service reached through the WUP and UniPacket layer, offering four
 * operations, two of which also have asynchronous forms. Each public method checks its arguments,
 * builds a call object bound to the service name and a fixed remote method name, stores the
 * request and starts the call. Asynchronous forms return a WupHandle at once and later deliver a
 * result object to the caller's callback. Synchronous forms block on a semaphore until the call
 * reports finish or error, then rethrow the error or hand back the decoded response and return
 * code. The *Base classes hold the request, response and code and do the packet encoding and
 * decoding shared by both forms.
 */
package TRom.run;

import com.qq.jce.wup.UniPacket;

import java.util.concurrent.Semaphore;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.OutWrapper;
import qrom.component.wup.apiv2.WupBaseResult;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupHandle;
import qrom.component.wup.apiv2.WupOption;

public class RunTrackService
{
	/**
	 * Passed to every call object built here; the *Base constructors add the method name.
	 */
	private String serviceName;

	public RunTrackService(String serviceName)
	{
		this.serviceName = serviceName;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	//===========================  运动服务异步调用接口  =======================

	/**
	 * 查询运动轨迹详情
	 */
	public WupHandle getRunTrackDetailAsync(GetRunTrackDetailReq inStReq, GetRunTrackDetailCallback getRunTrackDetailCallback, AsyncWupOption asyncOption) throws WupException
	{
		// Arguments are checked in the order callback, option, request, so when several are null
		// the message names the callback.
		if (getRunTrackDetailCallback == null)
		{
			throw new IllegalArgumentException("getRunTrackDetailCallback should not be null");
		}

		if (asyncOption == null)
		{
			throw new IllegalArgumentException("option should not be null");
		}

		if (inStReq == null)
		{
			throw new IllegalArgumentException("inStReq should not be null");
		}

		GetRunTrackDetailAsyncCall call = new GetRunTrackDetailAsyncCall(getServiceName(), asyncOption, getRunTrackDetailCallback);
		// The request is stored before start(), since fillReqUniPacket puts this field into the
		// outgoing packet.
		call.setReq(inStReq);
		call.start();
		// The handle wraps the running call; the outcome arrives later through the callback, not
		// through this return value.
		return new WupHandle(call);
	}

	/**
	 * 查询运动轨迹列表
	 */
	public WupHandle getRunTrackListAsync(GetRunTrackListReq inStReq, GetRunTrackListCallback getRunTrackListCallback, AsyncWupOption asyncOption) throws WupException
	{
		if (getRunTrackListCallback == null)
		{
			throw new IllegalArgumentException("getRunTrackListCallback should not be null");
		}

		if (asyncOption == null)
		{
			throw new IllegalArgumentException("option should not be null");
		}

		if (inStReq == null)
		{
			throw new IllegalArgumentException("inStReq should not be null");
		}

		// Same flow as getRunTrackDetailAsync, with the list call type and its callback.
		GetRunTrackListAsyncCall call = new GetRunTrackListAsyncCall(getServiceName(), asyncOption, getRunTrackListCallback);
		call.setReq(inStReq);
		call.start();
		return new WupHandle(call);
	}

	//===========================  运动服务同步调用接口  =======================

	/**
	 * 上传运动轨迹信息
	 * 
	 * @return int 
	 */
	public int commitRunTrack(CommitRunTrackReq inStReq, OutWrapper<CommitRunTrackRsp> outStRsp, WupOption option) throws WupException
	{
		// Synchronous forms check option, then request, then the output wrapper, so the first null
		// in that order decides the message.
		if (option == null)
		{
			throw new IllegalArgumentException("option should not be null");
		}
		if (inStReq == null)
		{
			throw new IllegalArgumentException("inStReq should not be null");
		}
		if (outStRsp == null)
		{
			throw new IllegalArgumentException("outStRsp should not be null");
		}

		// Sync calls reuse the async machinery: the WupOption is wrapped in an AsyncWupOption, and
		// the calling thread then waits for completion itself.
		CommitRunTrackSyncCall call = new CommitRunTrackSyncCall(getServiceName(), new AsyncWupOption(option, null));
		call.setReq(inStReq);
		call.start();
		try
		{
			// Blocks until handleFinished or handleError releases the call's semaphore; acquire
			// here has no timeout.
			call.awaitCompletion();
		}
		catch (InterruptedException e)
		{
			// An interrupt while waiting is turned into a WupException with code -17 carrying the
			// interrupt's message; nothing here stops the running call.
			throw new WupException(-17, e.getMessage());
		}
		// A failure recorded by handleError is rethrown as is, so outStRsp is left untouched on
		// error.
		if (call.getError() != null)
		{
			throw call.getError();
		}
		// On success the decoded response goes out through the wrapper, and the method returns the
		// integer code read from the packet, separately from whether rsp is null.
		outStRsp.setOut(call.getRsp());

		return call.getResultCode();
	}

	/**
	 * 查询跑步记录
	 * 
	 * @return int 
	 */
	public int getRunRecord(GetRunRecordReq inStReq, OutWrapper<GetRunRecordRsp> outStRsp, WupOption option) throws WupException
	{
		if (option == null)
		{
			throw new IllegalArgumentException("option should not be null");
		}
		if (inStReq == null)
		{
			throw new IllegalArgumentException("inStReq should not be null");
		}
		if (outStRsp == null)
		{
			throw new IllegalArgumentException("outStRsp should not be null");
		}

		// Same blocking flow as commitRunTrack, with the run-record call type.
		GetRunRecordSyncCall call = new GetRunRecordSyncCall(getServiceName(), new AsyncWupOption(option, null));
		call.setReq(inStReq);
		call.start();
		try
		{
			call.awaitCompletion();
		}
		catch (InterruptedException e)
		{
			throw new WupException(-17, e.getMessage());
		}
		if (call.getError() != null)
		{
			throw call.getError();
		}
		outStRsp.setOut(call.getRsp());

		return call.getResultCode();
	}

	/**
	 * 查询运动轨迹详情
	 * 
	 * @return int 
	 */
	public int getRunTrackDetail(GetRunTrackDetailReq inStReq, OutWrapper<GetRunTrackDetailRsp> outStRsp, WupOption option) throws WupException
	{
		if (option == null)
		{
			throw new IllegalArgumentException("option should not be null");
		}
		if (inStReq == null)
		{
			throw new IllegalArgumentException("inStReq should not be null");
		}
		if (outStRsp == null)
		{
			throw new IllegalArgumentException("outStRsp should not be null");
		}

		// Same blocking flow as commitRunTrack; the detail call type is shared with
		// getRunTrackDetailAsync through GetRunTrackDetailBase.
		GetRunTrackDetailSyncCall call = new GetRunTrackDetailSyncCall(getServiceName(), new AsyncWupOption(option, null));
		call.setReq(inStReq);
		call.start();
		try
		{
			call.awaitCompletion();
		}
		catch (InterruptedException e)
		{
			throw new WupException(-17, e.getMessage());
		}
		if (call.getError() != null)
		{
			throw call.getError();
		}
		outStRsp.setOut(call.getRsp());

		return call.getResultCode();
	}

	/**
	 * 查询运动轨迹列表
	 * 
	 * @return int 
	 */
	public int getRunTrackList(GetRunTrackListReq inStReq, OutWrapper<GetRunTrackListRsp> outStRsp, WupOption option) throws WupException
	{
		if (option == null)
		{
			throw new IllegalArgumentException("option should not be null");
		}
		if (inStReq == null)
		{
			throw new IllegalArgumentException("inStReq should not be null");
		}
		if (outStRsp == null)
		{
			throw new IllegalArgumentException("outStRsp should not be null");
		}

		// Same blocking flow as commitRunTrack, using the list call type.
		GetRunTrackListSyncCall call = new GetRunTrackListSyncCall(getServiceName(), new AsyncWupOption(option, null));
		call.setReq(inStReq);
		call.start();
		try
		{
			call.awaitCompletion();
		}
		catch (InterruptedException e)
		{
			throw new WupException(-17, e.getMessage());
		}
		if (call.getError() != null)
		{
			throw call.getError();
		}
		outStRsp.setOut(call.getRsp());

		return call.getResultCode();
	}

	//===========================  运动服务异步接口回调接口声明  =======================

	public static interface GetRunTrackDetailCallback
	{
		void onResult(GetRunTrackDetailResult result);
	}

	/**
	 * Built in one of two ways: the code and message constructor, which passes both to
	 * WupBaseResult, for failures, or the no-argument constructor plus the chained setters on
	 * success.
	 */
	public static class GetRunTrackDetailResult extends WupBaseResult
	{
		GetRunTrackDetailReq req;

		GetRunTrackDetailRsp rsp;

		int resultCode;

		public GetRunTrackDetailResult(int nReturnCode, String sErrMsg)
		{
			super(nReturnCode, sErrMsg);
		}

		public GetRunTrackDetailResult()
		{

		}

		/**
		 * Each setter returns this so onFinished can fill the result in one chained expression.
		 */
		public GetRunTrackDetailResult setResultCode(int resultCode)
		{
			this.resultCode = resultCode;
			return this;
		}

		public GetRunTrackDetailResult setReq(GetRunTrackDetailReq req)
		{
			this.req = req;
			return this;
		}

		public GetRunTrackDetailResult setRsp(GetRunTrackDetailRsp rsp)
		{
			this.rsp = rsp;
			return this;
		}

		public GetRunTrackDetailRsp getRsp()
		{
			return rsp;
		}

		public int getResultCode()
		{
			return resultCode;
		}

	}

	public static interface GetRunTrackListCallback
	{
		void onResult(GetRunTrackListResult result);
	}

	/**
	 * Same shape as GetRunTrackDetailResult, for the list operation.
	 */
	public static class GetRunTrackListResult extends WupBaseResult
	{
		GetRunTrackListReq req;

		GetRunTrackListRsp rsp;

		int resultCode;

		public GetRunTrackListResult(int nReturnCode, String sErrMsg)
		{
			super(nReturnCode, sErrMsg);
		}

		public GetRunTrackListResult()
		{

		}

		public GetRunTrackListResult setResultCode(int resultCode)
		{
			this.resultCode = resultCode;
			return this;
		}

		public GetRunTrackListResult setReq(GetRunTrackListReq req)
		{
			this.req = req;
			return this;
		}

		public GetRunTrackListResult setRsp(GetRunTrackListRsp rsp)
		{
			this.rsp = rsp;
			return this;
		}

		public GetRunTrackListRsp getRsp()
		{
			return rsp;
		}

		public int getResultCode()
		{
			return resultCode;
		}

	}

	//===========================  运动服务内部异步调用Call  =======================

	private static class GetRunTrackDetailAsyncCall extends GetRunTrackDetailBase
	{
		private GetRunTrackDetailCallback callback;

		public GetRunTrackDetailAsyncCall(String serviceName, AsyncWupOption option, GetRunTrackDetailCallback callback)
		{
			super(serviceName, option);
			this.callback = callback;
		}

		@Override
		protected void onError(int returnCode, String errorMsg)
		{
			// Error results carry only the return code and message; req, rsp and resultCode keep
			// their Java defaults of null and 0.
			GetRunTrackDetailResult result = new GetRunTrackDetailResult(returnCode, errorMsg);
			// The call's request id is copied in so a callback can match the result to the call
			// that produced it.
			result.setRequestId(getRequestId());
			callback.onResult(result);
		}

		@Override
		protected void onFinished()
		{
			GetRunTrackDetailResult result = new GetRunTrackDetailResult();
			result.setRequestId(getRequestId());
			// On success the result carries the original request, the decoded response and the
			// return code read from the packet.
			result.setReq(getReq()).setRsp(getRsp()).setResultCode(getResultCode());
			callback.onResult(result);
		}

	}

	private static class GetRunTrackListAsyncCall extends GetRunTrackListBase
	{
		private GetRunTrackListCallback callback;

		public GetRunTrackListAsyncCall(String serviceName, AsyncWupOption option, GetRunTrackListCallback callback)
		{
			super(serviceName, option);
			this.callback = callback;
		}

		@Override
		protected void onError(int returnCode, String errorMsg)
		{
			GetRunTrackListResult result = new GetRunTrackListResult(returnCode, errorMsg);
			result.setRequestId(getRequestId());
			callback.onResult(result);
		}

		@Override
		protected void onFinished()
		{
			// Same success path as the detail call: request id, then request, response and return
			// code.
			GetRunTrackListResult result = new GetRunTrackListResult();
			result.setRequestId(getRequestId());
			result.setReq(getReq()).setRsp(getRsp()).setResultCode(getResultCode());
			callback.onResult(result);
		}

	}

	//===========================  运动服务内部同步Call  =======================

	private static class GetRunRecordSyncCall extends GetRunRecordBase
	{
		/**
		 * Starts with no permits, so awaitCompletion blocks until a completion hook releases one.
		 */
		private Semaphore done = new Semaphore(0);
		/**
		 * Set only by handleError, before the permit is released; Semaphore release and acquire
		 * order that write before the waiter's read after awaitCompletion.
		 */
		private WupException error;

		public GetRunRecordSyncCall(String serviceName, AsyncWupOption option)
		{
			super(serviceName, option);
		}

		@Override
		protected void handleFinished()
		{
			done.release();
		}

		@Override
		protected void handleError(int returnCode, String errorMsg)
		{
			// The error is stored before release so the waiting thread sees it as soon as it
			// wakes.
			error = new WupException(returnCode, errorMsg);
			done.release();
		}

		public void awaitCompletion() throws InterruptedException
		{
			done.acquire();
		}

		public WupException getError()
		{
			return error;
		}
	}

	/**
	 * Same semaphore pattern as GetRunRecordSyncCall, for the detail operation.
	 */
	private static class GetRunTrackDetailSyncCall extends GetRunTrackDetailBase
	{
		private Semaphore done = new Semaphore(0);
		private WupException error;

		public GetRunTrackDetailSyncCall(String serviceName, AsyncWupOption option)
		{
			super(serviceName, option);
		}

		@Override
		protected void handleFinished()
		{
			done.release();
		}

		@Override
		protected void handleError(int returnCode, String errorMsg)
		{
			error = new WupException(returnCode, errorMsg);
			done.release();
		}

		public void awaitCompletion() throws InterruptedException
		{
			done.acquire();
		}

		public WupException getError()
		{
			return error;
		}
	}

	/**
	 * Same semaphore pattern as GetRunRecordSyncCall, for the list operation.
	 */
	private static class GetRunTrackListSyncCall extends GetRunTrackListBase
	{
		private Semaphore done = new Semaphore(0);
		private WupException error;

		public GetRunTrackListSyncCall(String serviceName, AsyncWupOption option)
		{
			super(serviceName, option);
		}

		@Override
		protected void handleFinished()
		{
			done.release();
		}

		@Override
		protected void handleError(int returnCode, String errorMsg)
		{
			error = new WupException(returnCode, errorMsg);
			done.release();
		}

		public void awaitCompletion() throws InterruptedException
		{
			done.acquire();
		}

		public WupException getError()
		{
			return error;
		}
	}

	/**
	 * Same semaphore pattern as GetRunRecordSyncCall, for the commit operation.
	 */
	private static class CommitRunTrackSyncCall extends CommitRunTrackBase
	{
		private Semaphore done = new Semaphore(0);
		private WupException error;

		public CommitRunTrackSyncCall(String serviceName, AsyncWupOption option)
		{
			super(serviceName, option);
		}

		@Override
		protected void handleFinished()
		{
			done.release();
		}

		@Override
		protected void handleError(int returnCode, String errorMsg)
		{
			error = new WupException(returnCode, errorMsg);
			done.release();
		}

		public void awaitCompletion() throws InterruptedException
		{
			done.acquire();
		}

		public WupException getError()
		{
			return error;
		}
	}

	//===========================  运动服务内部调用Call实体  =======================

	private static abstract class GetRunRecordBase extends AsyncWupMethod
	{
		GetRunRecordReq req;

		GetRunRecordRsp rsp;

		int resultCode;

		public GetRunRecordBase(String serviceName, AsyncWupOption option)
		{
			// Fixes the remote method name for this call type; the sync wrapper relies on it.
			super(serviceName, "getRunRecord", option);
		}

		public GetRunRecordRsp getRsp()
		{
			return rsp;
		}

		public void setReq(GetRunRecordReq req)
		{
			this.req = req;
		}

		public int getResultCode()
		{
			return resultCode;
		}

		@Override
		protected void fillReqUniPacket(UniPacket uniPacket)
		{
			// The request goes into the outgoing packet under the key stReq.
			uniPacket.put("stReq", req);
		}

		@Override
		protected void fillFieldsByUniPacket(UniPacket uniPacket)
		{
			// The decoding path follows the packet version chosen in the option: V3 packets use
			// getByClass, given 0 and a fresh response object, while other packets use plain get;
			// both read the return code and the stRsp entry.
			if (this.mWupOption.isUseUniPacketV3())
			{
				resultCode = uniPacket.<Integer> getByClass("", 0);
				rsp = uniPacket.getByClass("stRsp", new GetRunRecordRsp());
			}
			else
			{
				resultCode = uniPacket.<Integer> get("");
				rsp = uniPacket.get("stRsp");
			}
		}
	}

	private static abstract class GetRunTrackDetailBase extends AsyncWupMethod
	{
		GetRunTrackDetailReq req;

		GetRunTrackDetailRsp rsp;

		int resultCode;

		public GetRunTrackDetailBase(String serviceName, AsyncWupOption option)
		{
			// Shared by the synchronous and asynchronous detail calls, so both address the same
			// remote method.
			super(serviceName, "getRunTrackDetail", option);
		}

		public GetRunTrackDetailReq getReq()
		{
			return req;
		}

		public void setReq(GetRunTrackDetailReq req)
		{
			this.req = req;
		}

		public GetRunTrackDetailRsp getRsp()
		{
			return rsp;
		}

		public int getResultCode()
		{
			return resultCode;
		}

		@Override
		protected void fillReqUniPacket(UniPacket uniPacket)
		{
			uniPacket.put("stReq", req);
		}

		@Override
		protected void fillFieldsByUniPacket(UniPacket uniPacket)
		{
			// Same version-dependent decoding as GetRunRecordBase, with a fresh
			// GetRunTrackDetailRsp passed for V3 packets.
			if (this.mWupOption.isUseUniPacketV3())
			{
				resultCode = uniPacket.<Integer> getByClass("", 0);
				rsp = uniPacket.getByClass("stRsp", new GetRunTrackDetailRsp());
			}
			else
			{
				resultCode = uniPacket.<Integer> get("");
				rsp = uniPacket.get("stRsp");
			}
		}
	}

	private static abstract class GetRunTrackListBase extends AsyncWupMethod
	{
		GetRunTrackListReq req;

		GetRunTrackListRsp rsp;

		int resultCode;

		public GetRunTrackListBase(String serviceName, AsyncWupOption option)
		{
			// Shared by the synchronous and asynchronous list calls, so both address the same
			// remote method.
			super(serviceName, "getRunTrackList", option);
		}

		public GetRunTrackListReq getReq()
		{
			return req;
		}

		public void setReq(GetRunTrackListReq req)
		{
			this.req = req;
		}

		public GetRunTrackListRsp getRsp()
		{
			return rsp;
		}

		public int getResultCode()
		{
			return resultCode;
		}

		@Override
		protected void fillReqUniPacket(UniPacket uniPacket)
		{
			uniPacket.put("stReq", req);
		}

		@Override
		protected void fillFieldsByUniPacket(UniPacket uniPacket)
		{
			// Same version-dependent decoding as GetRunRecordBase, with a fresh GetRunTrackListRsp
			// passed for V3 packets.
			if (this.mWupOption.isUseUniPacketV3())
			{
				resultCode = uniPacket.<Integer> getByClass("", 0);
				rsp = uniPacket.getByClass("stRsp", new GetRunTrackListRsp());
			}
			else
			{
				resultCode = uniPacket.<Integer> get("");
				rsp = uniPacket.get("stRsp");
			}
		}
	}

	private static abstract class CommitRunTrackBase extends AsyncWupMethod
	{
		CommitRunTrackReq req;

		CommitRunTrackRsp rsp;

		int resultCode;

		public CommitRunTrackBase(String serviceName, AsyncWupOption option)
		{
			super(serviceName, "commitRunTrack", option);
		}

		public CommitRunTrackRsp getRsp()
		{
			return rsp;
		}

		public void setReq(CommitRunTrackReq req)
		{
			this.req = req;
		}

		public int getResultCode()
		{
			return resultCode;
		}

		@Override
		protected void fillReqUniPacket(UniPacket uniPacket)
		{
			uniPacket.put("stReq", req);
		}

		@Override
		protected void fillFieldsByUniPacket(UniPacket uniPacket)
		{
			// Same version-dependent decoding as GetRunRecordBase, with a fresh CommitRunTrackRsp
			// passed for V3 packets.
			if (this.mWupOption.isUseUniPacketV3())
			{
				resultCode = uniPacket.<Integer> getByClass("", 0);
				rsp = uniPacket.getByClass("stRsp", new CommitRunTrackRsp());
			}
			else
			{
				resultCode = uniPacket.<Integer> get("");
				rsp = uniPacket.get("stRsp");
			}
		}
	}
}
