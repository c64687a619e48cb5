/*
 * Default handler for command completion callbacks: it records failing status codes in a
 * MercuryValue holder the caller can share, logs warnings to the "DefaultLogger" logger, and, when
 * an app is set, shows an OK error alert on the event thread. The request name, taken from a
 * request id's description, goes into these messages. Constructors taking a request id chain
 * through the app-and-status constructor and then the status-only one, which replaces a null
 * holder with a new one starting at 0. Subclasses can supply NAK text by overriding
 * messageForNakCode.
 */
package FendaDex;

import SelleVia.SelleViaRequestId;

import QuaviVel.QuaviVelRequestId;

import BrineRo.ISARequestId;

import ZalvaRix.ZalvaRixRequestId;

import AlvaBex.AlvaBexRequestId;

import BelbeTec.BelbeTecRequestId;

import java.awt.EventQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MercuryCommandCompletionAdapter implements IMercuryCommandCompletion
{
	public void setApp(IMercuryApp app)
	{
		_app = app;
	}

	/**
	 * Only NAKs and non-zero responses change this holder. setStatusCodeValue can set it to null,
	 * which is why the handlers check it before writing.
	 */
	MercuryValue<Integer> _statusCodeValue = null;
	IMercuryApp _app = null;
	/**
	 * Stays empty until a request id is given and then appears in log and alert text; while empty,
	 * a NAK of 5 without an app logs "request: NAK(5)".
	 */
	String _requestName = "";

	MercuryValue<Integer> statusCodeValue()
	{
		return _statusCodeValue;
	}
	
	public MercuryCommandCompletionAdapter()
	{
		_statusCodeValue = new MercuryValue<Integer>(0);
	}

	public MercuryCommandCompletionAdapter(IMercuryApp app)
	{
		this._app = app;
		this._statusCodeValue = new MercuryValue<Integer>(0);
	}
	
	public MercuryCommandCompletionAdapter(IMercuryApp app, String requestName)
	{
		this._app = app;
		_requestName = requestName;
		this._statusCodeValue = new MercuryValue<Integer>(0);
	}

	public MercuryCommandCompletionAdapter(MercuryValue<Integer> statusCodeValue)
	{
		if(statusCodeValue != null)
			this._statusCodeValue = statusCodeValue;
		else
			this._statusCodeValue = new MercuryValue<Integer>(0);
	}

	public MercuryCommandCompletionAdapter(MercuryRequestId requestId, IMercuryApp app, MercuryValue<Integer> statusCodeValue)
	{
		this(app,statusCodeValue);
		_requestName = requestId.getDescription();
	}	
	
	public MercuryCommandCompletionAdapter(ISARequestId requestId, IMercuryApp app, MercuryValue<Integer> statusCodeValue)
	{
		this(app,statusCodeValue);
		_requestName = requestId.getDescription();
	}	
	
	public MercuryCommandCompletionAdapter(SelleViaRequestId requestId, IMercuryApp app, MercuryValue<Integer> statusCodeValue)
	{
		this(app,statusCodeValue);
		_requestName = requestId.getDescription();
	}	
	
	public MercuryCommandCompletionAdapter(AlvaBexRequestId requestId, IMercuryApp app, MercuryValue<Integer> statusCodeValue)
	{
		this(app,statusCodeValue);
		_requestName = requestId.getDescription();
	}	
	
	public MercuryCommandCompletionAdapter(ZalvaRixRequestId requestId, IMercuryApp app, MercuryValue<Integer> statusCodeValue)
	{
		this(app,statusCodeValue);
		_requestName = requestId.getDescription();
	}	
	
	public MercuryCommandCompletionAdapter(QuaviVelRequestId requestId, IMercuryApp app, MercuryValue<Integer> statusCodeValue)
	{
		this(app,statusCodeValue);
		_requestName = requestId.getDescription();
	}	
	
	public MercuryCommandCompletionAdapter(IMercuryApp app, MercuryValue<Integer> statusCodeValue)
	{
		this(statusCodeValue);
		this._app = app;
	}	
	
	public void setRequestId(QuaviVelRequestId requestId)
	{
		_requestName = requestId.getDescription();
	}

	public void setRequestId(SelleViaRequestId requestId)
	{
		_requestName = requestId.getDescription();
	}	
	
	public void setRequestId(BelbeTecRequestId requestId)
	{
		_requestName = requestId.getDescription();
	}	
	
	public void setRequestId(ISARequestId requestId)
	{
		_requestName = requestId.getDescription();
	}

	public void setRequestId(ZalvaRixRequestId requestId)
	{
		_requestName = requestId.getDescription();
	}	

	public void setRequestId(AlvaBexRequestId requestId)
	{
		_requestName = requestId.getDescription();
	}	
		
	public void setRequestId(MercuryRequestId requestId)
	{
		_requestName = requestId.getDescription();
	}	
	
	
	
	public void setStatusCodeValue(MercuryValue<Integer> statusCodeValue)
	{
		_statusCodeValue = statusCodeValue;
	}	
	////////////////////////////////////////////////////////////////////////////
	// public:
	////////////////////////////////////////////////////////////////////////////
	public void receiveAck()
	{
	}

	/**
	 * Returning null makes receiveNak build the generic message.
	 */
	public String messageForNakCode(int nakCode)
	{
		// override to handle particular nakCodes for a subclass
		return null;
	}

	/**
	 * The code is stored before any message is built. With an app, the text comes from the
	 * localized "ErrorMsgGenericFormat" with the request name and code as arguments; without one,
	 * e.g. name "Read" and code 5 give "request:Read NAK(5)", and only the log warning is made,
	 * with no alert.
	 */
	public void receiveNak(int errorCode)
	{
		String message = null;
		if(_statusCodeValue != null)
			_statusCodeValue.setValue(errorCode);
		
		// a subclass may return a localized message for the code here;
		// otherwise a generic message is built below
		message = messageForNakCode(errorCode);
	
		if(message == null)
		{
			if(_app != null)
				message = String.format(_app.getLocalizedStringForKey("ErrorMsgGenericFormat"), _requestName, errorCode);
			else
				message = String.format("request:%s NAK(%d)", _requestName, errorCode);		
		}

		final String fMessage = message;
		Logger.getLogger("DefaultLogger").log(Level.WARNING, fMessage);
		if(_app != null)
		{
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					_app.alert(MercuryAlert.MercuryAlertType.OK,
							MercuryAlert.MercuryAlertProperty.ERROR, _app.getLocalizedStringForKey("ErrorCaption"),
							fMessage);
				}
			});
		}
	}

	/**
	 * Only non-zero status codes are acted on: the code is stored, and is logged, e.g. as
	 * "RSP(3)", only when no request name is set. The payload bytes are not read.
	 */
	public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength)
	{
		// called when response to a request command is received
		// note: default implementation does not modify the response data from instrument
		if(statusCode != 0)
		{
			if(_requestName.equals(""))
				Logger.getLogger("DefaultLogger").log(Level.WARNING, String.format("RSP(%d)", statusCode));
			if(_statusCodeValue != null)
				_statusCodeValue.setValue(statusCode);
		}
	}
	/**
	 * Logs the failure and alerts only when an app is set; the stored status code is left
	 * unchanged. The text is not localized, e.g. "request:Read communications error!".
	 */
	public void communicationsError()
	{
		// called when communication with the instrument fails
		String message;
		if (_app != null)
		{
			message = String.format("request:%s communications error!", _requestName);
		} else
		{
			message = String.format("request:%s communications error!", _requestName);
		}
		Logger.getLogger("DefaultLogger").log(Level.WARNING, message);

		if (_app != null)
		{
			final String fMessage = message;
			
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					_app.alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR,
							_app.getLocalizedStringForKey("ErrorCaption"), fMessage);
				}
			});
		}		
	}
	
	/**
	 * Does nothing in this adapter; the sequence number is discarded.
	 */
	public void saveSequenceNumber(int sequenceNumber) {
	}

	

}
