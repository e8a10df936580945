/*
 * Sends two asynchronous WUP calls, AddRide and GetRideList, to the service named at construction,
 * and hands each outcome to a callback supplied by the caller. Each public entry method checks its
 * arguments, builds a private method object, loads the account and request into it, starts it, and
 * returns a WupHandle that wraps it. The base method classes write the account under "auth" and
 * the request under "req", then read the return code and the "rsp" body back from the reply. The
 * subclasses turn that state into a result object and pass it to the callback, on error as well as
 * on success.
 */
package TRom.privivo;

import TRom.RomAccountReq;

import com.qq.jce.wup.UniPacket;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupBaseResult;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupHandle;
import qrom.component.wup.apiv2.WupOption;

public class RideWupService {

	/**
	 * Passed to every method object as the first constructor argument; it is fixed once the
	 * service is built.
	 */
	private String serviceName;

	public RideWupService(String sName) {
		serviceName = sName;
	}
	
	public String getServiceName() {
		return serviceName;
	}

	/**
	  * to addRide , the method will be done asynchronously!
	  * @throws WupException 
	  */
	public WupHandle addRide(RomAccountReq accountReq, AddRideReq addRideReq, AddRideCallback callback) throws WupException {
		// Fills in a normal-request option (WUP_NORMAL_REQUEST) and delegates to the four-argument
		// overload, which does all the work.
		return addRide(accountReq, addRideReq, callback, new AsyncWupOption(WupOption.WupType.WUP_NORMAL_REQUEST));
	}


	/**
	 * to addride asynchronously!
	 * @return the wup handle
	 * @throws WupException 
	 */
	public WupHandle addRide(RomAccountReq accountReq, AddRideReq addRideReq, AddRideCallback callback, AsyncWupOption option) throws WupException {
		// Checks run in this order and throw IllegalArgumentException before any method object
		// exists, so nothing is started on bad input.
		if (callback == null) throw new IllegalArgumentException("AddRideCallback should not be null");
		if (option == null) throw new IllegalArgumentException("option should not be null");
		if (accountReq == null) throw new IllegalArgumentException("inAuth should not be null");
		if (addRideReq == null) throw new IllegalArgumentException("inReq should not be null");

		// The account and request must be set before start(), because fillReqUniPacket reads these
		// fields when it fills the request packet.
		AddRideMethod method = new AddRideMethod(getServiceName(), option, callback);
		method.setAccountReq(accountReq);
		method.setAddRideReq(addRideReq);
		method.start();

		// The result reaches the caller only through the callback; the returned handle wraps the
		// method that was just started.
		return new WupHandle(method);
	}

    /**
     * Holds the inputs and decoded outputs of one call to the function named "AddRide", and maps
     * them to and from UniPacket keys.
     */
    private static abstract class AddRideBaseMethod extends AsyncWupMethod {
        RomAccountReq accountReq;
        AddRideReq addRideReq;
        AddRideRsp addRideRsp;
        /**
         * Return code of the remote function; it stays 0 until fillFieldsByUniPacket assigns it.
         */
        int returnCode ;

        public AddRideBaseMethod(String sServiceName, AsyncWupOption option) {
            super(sServiceName, "AddRide", option);
        }

        public RomAccountReq getAccountReq() {
            return accountReq;
        }

        public void setAccountReq(RomAccountReq r) {
            accountReq = r;
        }

        public void setAddRideReq(AddRideReq r) {
            addRideReq = r;
        }

        public AddRideReq getAddRideReq() {
            return addRideReq;
        }

        public AddRideRsp getAddRideRsp() {
            return addRideRsp;
        }

        public int getReturnCode() {
            return returnCode;
        }

        @Override
        protected void fillFieldsByUniPacket(UniPacket rsp) {
            // V3 packets are read with a typed prototype per value, 0 for the int code and a fresh
            // AddRideRsp for the body; older packets are read by key alone.
            if (mWupOption.isUseUniPacketV3()) {
                // The return code sits under the empty key and the response body under "rsp".
                returnCode = rsp.getByClass("", 0);
                addRideRsp = rsp.getByClass("rsp", new AddRideRsp());
            }
            else {
                returnCode = rsp.get("");
                addRideRsp = rsp.get("rsp");
            }
        }

        @Override
        protected void fillReqUniPacket(UniPacket req) {
            // Both inputs go under fixed keys; addRide has already rejected null for each of them.
            req.put("auth", accountReq);
            req.put("req", addRideReq);
        }
    }

    /**
     * the AddRide method, it will convert the result of onFinished/onError for the AddRideCallback!
     */
    private static class AddRideMethod extends AddRideBaseMethod {

        /**
         * Both onError and onFinished report to this callback; addRide rejects a null one before
         * construction.
         */
        private AddRideCallback callback;

        public AddRideMethod(String sServiceName, AsyncWupOption option, AddRideCallback callback) {
            super(sServiceName, option);
            this.callback = callback;
        }

        @Override
        protected void onError(int code, String errMsg) {
            // An error result carries only the code, message and request id; its account, request,
            // response and return code keep their defaults of null and 0.
            AddRideResult result = new AddRideResult(code, errMsg);
            result.setRequestId(getRequestId());
            callback.onAddRideResult(result);
        }

        @Override
        protected void onFinished() {
            // A success result copies the inputs as well as the decoded response and return code,
            // so the callback sees what was sent next to what came back.
            AddRideResult result = new AddRideResult();
            result.setRequestId(getRequestId());
            result.setAccountReq(getAccountReq());
            result.setAddRideReq(getAddRideReq());
            result.setAddRideRsp(getAddRideRsp());
            result.setReturnCode(getReturnCode());
            callback.onAddRideResult(result);
        }
    }

    /**
     * Receives both outcomes: an error result built in onError from a code and message, or a
     * success result that holds the request, response and return code.
     */
    public interface AddRideCallback {

        /**
         * the add ride result callback, called on success as well as on error.
         */
        void onAddRideResult(AddRideResult result);
    }

    /**
     * Setters return this so they can be chained; of the four fields, only the response and the
     * return code have getters.
     */
    public static class AddRideResult extends WupBaseResult {
        RomAccountReq accountReq;
        AddRideReq addRideReq;
        AddRideRsp addRideRsp;
        int returnCode ;

        public AddRideResult() {
            super();
        }

        public AddRideResult(int errCode, String errMsg) {
            super(errCode, errMsg);
        }

        public AddRideRsp getAddRideRsp() {
            return addRideRsp;
        }

        public AddRideResult setReturnCode(int r) {
            returnCode = r;
            return this;
        }
        public AddRideResult setAccountReq(RomAccountReq r) {
            accountReq = r;
            return this;
        }

        public AddRideResult setAddRideReq(AddRideReq r) {
            addRideReq = r;
            return this;
        }

        public AddRideResult setAddRideRsp(AddRideRsp r) {
            addRideRsp = r;
            return this;
        }

        public int getReturnCode() {
            return returnCode;
        }
    }

	/**
	 * to get ride list
	 * @return the wup handle
	 * @throws WupException 
	 */
	public WupHandle getRideList(RomAccountReq accountReq, GetRideListReq rideListReq, GetRideListCallback callback, AsyncWupOption option) throws WupException {
		// Runs the same checks in the same order as addRide; no overload supplies a default option
		// here, so callers must always pass one.
		if (callback == null) throw new IllegalArgumentException("GetRideListCallback should not be null");
		if (option == null) throw new IllegalArgumentException("option should not be null");
		if (accountReq == null) throw new IllegalArgumentException("inAuth should not be null");
		if (rideListReq == null) throw new IllegalArgumentException("inReq should not be null");

		// Inputs are set before start() for the same reason as in addRide.
		GetRideListMethod method = new GetRideListMethod(getServiceName(), option, callback);
		method.setAccountReq(accountReq);
		method.setRideListReq(rideListReq);
		method.start();

		return new WupHandle(method);
	}

	/**
	 * Works like AddRideBaseMethod, but for the function named "GetRideList" with a GetRideListRsp
	 * body.
	 */
	private static abstract class GetRideListBaseMethod extends AsyncWupMethod {
		RomAccountReq accountReq;
		GetRideListReq rideListReq;
		GetRideListRsp rideListRsp;
		int returnCode ;

		public GetRideListBaseMethod(String sServiceName, AsyncWupOption option) {
			super(sServiceName, "GetRideList", option);
		}

		public RomAccountReq getAccountReq() {
			return accountReq;
		}

		public void setAccountReq(RomAccountReq r) {
			accountReq = r;
		}

		public void setRideListReq(GetRideListReq r) {
			rideListReq = r;
		}

		public GetRideListReq getRideListReq() {
			return rideListReq;
		}

		public GetRideListRsp getRideListRsp() {
			return rideListRsp;
		}

		public int getReturnCode() {
			return returnCode;
		}

		@Override
		protected void fillFieldsByUniPacket(UniPacket rsp) {
			// Uses the same V3 split as AddRide: the return code sits under the empty key with 0
			// as prototype, and the body under "rsp".
			if (mWupOption.isUseUniPacketV3()) {
				returnCode = rsp.getByClass("", 0);
				rideListRsp = rsp.getByClass("rsp", new GetRideListRsp());
			}
			else {
				returnCode = rsp.get("");
				rideListRsp = rsp.get("rsp");
			}
		}

		@Override
		protected void fillReqUniPacket(UniPacket req) {
			// Both inputs have already been checked for null by getRideList.
			req.put("auth", accountReq);
			req.put("req", rideListReq);
		}
	}

	/**
	 * the GetRideList method, it will convert the result of onFinished/onError for the GetRideListCallback!
	 */
	private static class GetRideListMethod extends GetRideListBaseMethod {
		/**
		 * Both onError and onFinished report here; getRideList rejects a null callback.
		 */
		private GetRideListCallback callback;
		public GetRideListMethod(String sServiceName,
				AsyncWupOption option,
				GetRideListCallback callback) {
			super(sServiceName, option);
			this.callback = callback;
		}

		@Override
		protected void onError(int code, String errMsg) {
			// On error, only the code, message and request id are set; the other fields stay null
			// or 0.
			GetRideListResult result = new GetRideListResult(code, errMsg);
			result.setRequestId(getRequestId());
			callback.onGetRideListResult(result);
		}

		@Override
		protected void onFinished() {
			// On success, the inputs are returned together with the decoded list response and
			// return code.
			GetRideListResult result = new GetRideListResult();
			result.setRequestId(getRequestId());
			result.setAccountReq(getAccountReq());
			result.setRideListReq(getRideListReq());
			result.setRideListRsp(getRideListRsp());
			result.setReturnCode(getReturnCode());
			callback.onGetRideListResult(result);
		}
	}

	public interface GetRideListCallback {

		/**
		 * the get ride list result callback, called on success as well as on error.
		 */
		void onGetRideListResult(GetRideListResult result);
	}

	/**
	 * Setters are chainable; only the response and the return code are readable through getters.
	 */
	public static class GetRideListResult extends WupBaseResult {
		RomAccountReq accountReq;
		GetRideListReq rideListReq;
		GetRideListRsp rideListRsp;
		int returnCode ;

		public GetRideListResult() {
			super();
		}

		public GetRideListResult(int errCode, String errMsg) {
			super(errCode, errMsg);
		}

		public GetRideListRsp getRideListRsp() {
			return rideListRsp;
		}

		public GetRideListResult setReturnCode(int r) {
			returnCode = r;
			return this;
		}
		public GetRideListResult setAccountReq(RomAccountReq r) {
			accountReq = r;
			return this;
		}

		public GetRideListResult setRideListReq(GetRideListReq r) {
			rideListReq = r;
			return this;
		}

		public GetRideListResult setRideListRsp(GetRideListRsp r) {
			rideListRsp = r;
			return this;
		}

		public int getReturnCode() {
			return returnCode;
		}
	}
	
}
