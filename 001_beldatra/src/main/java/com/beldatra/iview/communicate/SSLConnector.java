package com.beldatra.iview.communicate;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.adapter.ResourceMngHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds client TLS sockets, either from a factory supplied by the caller or from a JKS file that
 * serves as both key store and trust store.
 */
public class SSLConnector
{

	/**
	 * signed certificate file
	 */
	private String sslCert = null;

	/**
	 * keyStore password
	 */
	private String ksCnts = null;

	/**
	 * callback function for creating sslscoket implemented by users.
	 */
	private SSLSocketFactory socketFactory = null;

	public SSLConnector()
	{
		this(null, null);
	}

	public SSLConnector(String sslCert, String ksCnts)
	{
		this.sslCert = sslCert;
		this.ksCnts = ksCnts;
	}

	/**
	 * set signed certificate file
	 * 
	 * @param sslCert
	 *            signed certificate
	 */
	public void setSSLCert(String sslCert)
	{
		this.sslCert = sslCert;
	}

	/**
	 * get signed certificate
	 * 
	 * @return signed certificate
	 */
	public String getSSLCert()
	{
		return sslCert;
	}

	/**
	 * set keyStore password
	 * 
	 * @param ksCnts
	 *            keyStore password
	 */
	public void setKeyStorePassword(String ksCnts)
	{
		this.ksCnts = ksCnts;
	}

	/**
	 * get keyStore password
	 * 
	 * @return keyStore password
	 */
	public String getKeyStorePassword()
	{
		return ksCnts;
	}

	/**
	 * set Socket Factory
	 * 
	 * @param socketFactory
	 *            socket Factory
	 */
	public void setSocketFactory(SSLSocketFactory socketFactory)
	{
		this.socketFactory = socketFactory;
	}

	/**
	 * create SSL Socket
	 * 
	 * @param host
	 *            host address
	 * @param port
	 *            port
	 * @return Socket Socket
	 */
	Socket createSSLSocket(final String host, final int port)
	{
		// A supplied factory takes priority, and the cert and password are ignored.
		if (null != this.socketFactory)
		{
			CommHandle.logTrace("Creating Socket from business module Factory implemention");
			return bindSocketWithLocal(this.socketFactory, host, port);
		} else if (null == this.ksCnts || null == this.sslCert)
		{
			CommHandle.logError("Create SSL Socket failed: ksCnts or sslCert is null.");
			return null;
		}

		CommHandle.logTrace(new StringBuffer(16).append("Create SSL Socket with ").append(host).append(":")
				.append(port).toString());

		Socket sslSocket = null;
		SSLContext context;
		char[] cntsChArray = null;
		InputStream fs = null;
		try
		{
			try
			{
				cntsChArray = this.ksCnts.toCharArray();

				if (null == cntsChArray)
				{
					return null;
				}

				KeyStore ks = KeyStore.getInstance("JKS"); 
				try{
				// Tries the file system first; if that fails, it looks for the same name as a
				// resource inside a jar.
				fs = FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath(sslCert));
				}catch (IOException ex)
				{
					CommHandle.logTrace("Create SSL Socket failed from folder. ");
					CommHandle.logException(CommHandle.ERROR, ex);
				}
				if (fs == null)
				{
					URL url = ResourceMngHelper.getURLFromJar(this.sslCert);
					if (null != url)
					{
					   fs = url.openStream();
					}
				}
				// If neither source is found, null is returned without any error being logged.
				if(null != fs)
				{
					ks.load(fs, cntsChArray);

					// KeyManagement
					KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
					kmf.init(ks, cntsChArray);
					KeyManager[] keyMans = kmf.getKeyManagers();

					// Validate and Trust management
					TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
					// The same key store is used for trust, so the server certificate must chain
					// to an entry in that file.
					tmf.init(ks);
					TrustManager[] trustManager = tmf.getTrustManagers();
					
					context = SSLContext.getInstance("TLS");
					context.init(keyMans, trustManager, null);

					SSLSocketFactory sf = context.getSocketFactory();
					sslSocket = bindSocketWithLocal(sf, host, port);
					if (sslSocket instanceof SSLSocket)
					{
						SSLParameters sslParams = ((SSLSocket) sslSocket).getSSLParameters();
						sslParams.setEndpointIdentificationAlgorithm("HTTPS");
						((SSLSocket) sslSocket).setSSLParameters(sslParams);
					}
					if (sslSocket != null)
					{
						CommHandle.logTrace("Create SSL Socket success:" + sslSocket.toString());
					}
				}
			}
			catch (Exception ex)
			{
				// Any failure is wrapped, logged below, and turned into a null return; callers
				// only see null.
				ImapClientException ce = new ImapClientException(ex);
				throw ce;
			}
		} 
		catch (ImapClientException ex)
		{
			CommHandle.logTrace("Create SSL Socket failed. ");
			CommHandle.logException(CommHandle.ERROR, ex);
		} 
		finally
		{
			// The stream is closed here whether it came from the file or from the jar URL.
			if (fs != null)
			{
				try{
					fs.close();
				}
				catch (IOException ex)
				{
					CommHandle.logTrace("IOException on closing the Stream" + ex);
				}
			}
		}

		return sslSocket;
	}

	/**
	 * create a socket with the given factory and bind it to the configured
	 * local ip if one is set
	 * 
	 * @param socketFactory
	 *            socketFactory
	 * @param host
	 *            host address
	 * @param port
	 *            port
	 * @return the created socket, or null on failure
	 */
	private Socket bindSocketWithLocal(SSLSocketFactory socketFactory, String host, int port)
	{
		Socket socket = null;
		try
		{
			String ip = CommonUtil.getSystemProperty("USED_LOCAL_IP_ENV");
			// A blank property counts as unset.
			if (null != ip && !(ip.trim()).equals(""))
			{
				// we explicitly bind to the local ip based on the system
				// property
				InetAddress localBindAddr = CommonUtil.getInetAddressByName(ip);
				// Port 0 lets the OS pick the local port.
				socket = socketFactory.createSocket(host, port, localBindAddr, 0);
			}
			else
			{
				// let the factory choose the local address and remember it
				socket = socketFactory.createSocket(host, port);
				InetAddress localAddr = socket.getLocalAddress();

				ip = CommUtil.getHostAddress(localAddr);
				if (CloudSopEnv.isRemote())
				{
					// when running in remote mode the property is cleared
					CommHandle.logTrace("System Property USED_LOCAL_IP_ENV is set as empty");
					CommonUtil.setSystemProperty("USED_LOCAL_IP_ENV", "");

				}
				else
				{
					CommHandle.logTrace("System Property USED_LOCAL_IP_ENV is set:" + ip);
					CommonUtil.setSystemProperty("USED_LOCAL_IP_ENV", ip);
				}

			}

		}
		catch (UnknownHostException e)
		{
			CommHandle.logException(e);
			CommHandle.logError("Not able to connect to Host: " + host + " Port:" + port);
		}
		catch (IOException e)
		{
			CommHandle.logException(e);
			CommHandle.logError("IOError: Host " + host + " Port " + port);
		}
		return socket;
	}

}
