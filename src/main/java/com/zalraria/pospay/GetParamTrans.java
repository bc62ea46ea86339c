/*
 * Ties a parameter fetch to the device lifecycle: once the device connects, a background task runs
 * and its result is reported to the listener on the UI thread.
 */
package com.zalraria.pospay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.zalraria.ui.App;

/**
 * 获取参数交易，设备连接后通知结果
 * 
 */
public class GetParamTrans extends BaseTrans
{

	public GetParamTrans(Bundle bundle, Handler handler)
	{
		super(bundle, handler);
	}

	@Override
	public void deviceConnected()
	{
		new GetParamTask().execute();
	}

	@Override
	public String getTransName()
	{
		return "获取参数";
	}

	class GetParamTask extends AsyncTask<String, String, Boolean>
	{
		@Override
		protected Boolean doInBackground(String... params)
		{
			// No work is done here; the task always returns true, so onPostExecute always takes
			// the success branch.
			boolean result = true;
			
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);

			// The initialized flag is cleared before the listener hears of the result, and a null
			// listener is skipped.
			App.getInstance().setInitialized(false);
			if (result)
			{
				if ( transHandlerListener != null)
				{
					transHandlerListener.onSuccess();
				}
			}
			else
			{
				if ( transHandlerListener != null)
				{
					transHandlerListener.onFailure();
				}
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			super.onProgressUpdate(values);

		}
	}

	
}
