/*
 * HTTP client for the BDroid web service: every request is a YAML-serialized object POSTed to
 * host:port. sendRequest checks Wi-Fi or mobile data, resolves the target (a fixed address, or for
 * "global" a host found by findHostAddress), then either parses a YAML reply or streams the body
 * into a file chosen by getDestinationFile, reporting through RequestCallback. Discovery probes
 * candidates with checkHost and caches the hit in hostAddress and in the preferences. fetchVersion
 * sends a VERSION query at most once per instance.
 */
package com.fennevik.android.bdroid.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.android.bdroid.util.FileUtils;
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.bdroid.data.EnumType;
import com.fennevik.bdroid.data.Recherche;
import com.fennevik.bdroid.data.Requete;
import com.fennevik.bdroid.data.RequeteImage;
import com.fennevik.bdroid.data.Status;
import com.fennevik.bdroid.net.YamlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

public class NetworkClient {
	
	final private static String TAG = NetworkClient.class.getSimpleName();

	/**
	 * Set to null in the constructor and never assigned again, so resolveHost always falls through
	 * to findHostAddress.
	 */
	final private InetAddress globalAddress;
	/**
	 * Cached address of the discovered web service, seeded in the constructor from the saved
	 * discover address and replaced or cleared by findHostAddress.
	 */
	private InetAddress hostAddress;
	/**
	 * Set before the VERSION request is sent, so a failed request is not retried by later
	 * fetchVersion calls.
	 */
	private boolean versionChecked;
	/**
	 * Read and written only inside synchronized blocks on this instance, so setEnabled and
	 * isEnabled may run on different threads.
	 */
	private Boolean enabled;
	final private Context context;
	final private AppPreferences settings;
	final private YamlSerializer yamlSerializer;
	final private WifiManager wifiManager;
	final private ConnectivityManager connectivityManager;
	
	public NetworkClient(Context pContext, AppPreferences pSettings){

		this.globalAddress = null;
		this.hostAddress = null;
		this.versionChecked = false;
		this.enabled = true;

		this.yamlSerializer = new YamlSerializer();
		this.settings = pSettings;
		this.context = pContext;
		this.wifiManager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
		this.connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		

		// An address that fails to resolve is dropped silently and hostAddress stays null, which
		// leads to a full network scan on the next discovery.
		if(pSettings.getCustomDiscoverIpAddress() != null && pSettings.getCustomDiscoverIpAddress().length() > 0){
			try {
				hostAddress = InetAddress.getByName(pSettings.getCustomDiscoverIpAddress());
				
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Get the destination file depending on the object to return: an image, a base or param.props
	 * for the custom fields. Any other request returns null
	 * @param pRequest
	 * @return
	 */
	private File getDestinationFile(Object pRequest){
		
		File file = null;
		if(pRequest == null){
			
		} else if(pRequest instanceof RequeteImage){
			RequeteImage request = (RequeteImage)pRequest;
			
			if(request.getImageDirectory() != null){
				File dir = new File(StoragePaths.getRootPath(context), request.getImageDirectory().directory);
				//If the directory hasn't been created, do it!
				if(!dir.exists()){
					dir.mkdirs();
				}
				if(dir.exists() && dir.isDirectory()){
					// Image files are named after the request name inside their image directory
					// under the work root.
					file = new File(dir, request.getNom());
					// Any existing copy is deleted before the download starts.
					if(file.exists()){
						file.delete();
					}
				}
			}
		} else if(pRequest instanceof Requete){
			Requete request = (Requete)pRequest;
			

			// Database downloads go to the database directory; other Requete types, except custom
			// fields, get no file.
			if(EnumType.BASE.equals(request.getType())){
				String fileName = request.getNom();
				
				File dir = FileUtils.getDatabaseDirectory(context);
				
				//If the directory hasn't been created, do it!
				if(!dir.exists()){
					dir.mkdirs();
				}
				
				// The name is forced to end in .db, so "Collection" becomes "Collection.db" and a
				// missing name becomes "base.db".
				if (fileName != null) {
					if (!fileName.endsWith(".db")) {
						fileName += ".db";
					}
				} else {
					fileName = "base.db";
				}
				if (dir.exists()) {
					file = new File(dir, fileName);
					if (file.exists()) {
						file.delete();
					}
				}

			} else if(EnumType.CHAMPS_PERSO.equals(request.getType())){
				// Custom-field definitions always overwrite the single param.props file in the
				// work root.
				file = new File(StoragePaths.getRootPath(context), "param.props");
	
				if(file.exists()){
					file.delete();
				}
			}
		}
		return file;
	}
	
	private InetAddress resolveHost(String pTargetIp, boolean pDiscover) throws UnknownHostException{
		InetAddress address = null;
		
		
		//When the target is "global", the discovered host address is used
		if(pTargetIp.equals("global")){
			
			// With globalAddress always null this branch is never taken.
			if(globalAddress != null){
				address = globalAddress;
			} else {
				address = findHostAddress(pDiscover);
			}
		} else {
			address = InetAddress.getByName(pTargetIp);
		}
		return address;
	}
	
	/**
	 * Return the host address if it belongs to a BDroid WebService
	 * @param pInetAddress
	 * @return
	 */
	private InetAddress checkHost(InetAddress pInetAddress){
		
		// Stays null unless the probe succeeds, so any failure, including a timeout, means the
		// address is not a BDroid host.
		InetAddress retInetAddress = null;
		if(pInetAddress != null){
			
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL("http://" + pInetAddress.getHostAddress() + ":"
				    + settings.getCustomTargetPort()).openConnection();
				connection.setDoOutput(true);
				// A 500 ms connect timeout keeps the subnet scan in findHostAddress short: 254
				// unreachable candidates cost about 127 seconds at most.
				connection.setConnectTimeout(500);
				connection.setRequestProperty("Accept-Charset", "UTF-8");
				connection.setRequestProperty("Content-Type", "application/x-yaml;charset=" + "UTF-8");
				
				Recherche recherche = new Recherche();
				recherche.setType(EnumType.HOST);
				// The probe is a Recherche of type HOST; writing the body sends the POST.
				yamlSerializer.dump(recherche, connection.getOutputStream());
				
				if("application/x-yaml".equals(connection.getContentType())){
					InputStream is = connection.getInputStream();
					Object obj = yamlSerializer.load(is);
					
					if(obj instanceof Status){
						Status status = (Status)obj;
						
						// Only a YAML Status whose flag is true accepts the host; any other reply
						// rejects it.
						if(status.isStatus()){
							return pInetAddress;
						}
					}
				}
				
			} catch(Exception ex){
				ex.printStackTrace();
			} finally {
				if(connection != null){
					connection.disconnect();
				}
			}
		}
	
		return retInetAddress;
	}
	
  /**
   * Return true if mobile data may be used and the active network is connected
   * 
   * @return *true* if the active network is connected
   */
  private boolean isMobileDataConnected() {
    // Mobile data counts only when the user allows cellular sending and the target is a custom
    // address; the active network of any type is then tested.
    if (settings.isCellSendAllowed() && settings.getTargetIpAddress().equals("custom")) {
      if (connectivityManager != null) {
        NetworkInfo mobileNetwork = connectivityManager.getActiveNetworkInfo();
        if (mobileNetwork != null) {
          return mobileNetwork.isConnected();
        }
      }
    }
    return false;
  }
  
	/**
	 * Return true if wifi is connected
	 * @return
	 */
  private boolean isWifiConnected(){
		// Both the Wi-Fi radio state and the Wi-Fi network state must report enabled and
		// connected.
		return  wifiManager != null && 
            connectivityManager != null &&
            wifiManager.isWifiEnabled() && 
            wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED &&
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
  }

  private boolean isWifiConnecting(){
    boolean value = false;
    if(wifiManager != null && connectivityManager != null){
      // Either the radio turning on or the Wi-Fi network still connecting counts as connecting.
      value = wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING; 
      value = value || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING;
    }
    return value;
  }
  
  public InetAddress findHostAddress(boolean requestWifi) {

		// A known host is re-probed only when discovery is requested; otherwise it is trusted and
		// saved as is.
		if(hostAddress != null) {
    	if(requestWifi){
    		// A failed re-probe clears the cache and falls through to the scan below.
    		hostAddress = checkHost(hostAddress);
    	}
    	if(hostAddress != null){
    		settings.setCustomDiscoverIpAddress(hostAddress.getHostAddress());
    		return hostAddress;
    	}
    }

    // Without discovery the method returns the cached value, which may be null, and never scans.
    if(!requestWifi){
    	return hostAddress;
    }
    
  	try {
	    //Loop on all interfaces until finding a site local address
	    List<NetworkInterface> intfs = Collections.list(NetworkInterface.getNetworkInterfaces());
	
	    //Treat only interface supporting site local address
	    InetAddress inetAddress = null;
	    // Takes the first site-local address of the first interface that has one, as the base of
	    // the scan.
	    Outline:
	    for (NetworkInterface intf : intfs) {
	   
		    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
		    
		    for(InetAddress _inetAddress : addrs){
		    	if(_inetAddress.isSiteLocalAddress()){
		    		inetAddress = _inetAddress;
		    		break;
		    	}
		    }
		    
		    	if(inetAddress != null) break Outline;
	    }
	    
	    if(inetAddress != null){
		    // getAddress returns a new array, so overwriting its fourth byte does not change the
		    // interface address.
		    byte[] bytes = inetAddress.getAddress();
		    
		    int start = 1;
		    int end = 254;
		    
		    //Loop on all possible last IP byte
		    for(int ip=start; ip<=end; ip++){
		    	

		    	try {
		    		bytes[3] = (byte)ip;
		    		InetAddress candidate = InetAddress.getByAddress(bytes);
						// Each miss sets hostAddress back to null, so after a failed scan the
						// cache is empty.
						hostAddress = checkHost(candidate);
						if(hostAddress != null){
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
		    }
	    }
    } catch (Exception ex) {
    	ex.printStackTrace();
    }
    
  	  return hostAddress;
  }
  
  public void fetchVersion(final RequestCallback pCallback){

  	// The flag is set before sending, so concurrent or repeated calls send at most one VERSION
  	// query.
  	if(!versionChecked){
  		versionChecked = true;
    	Recherche recherche = new Recherche();
  		recherche.setType(EnumType.VERSION);
  		
  		// Discovery is turned off here, so the version check only uses a host that is already
  		// known.
  		sendRequest(recherche, pCallback, false);
  	}
  	
  }

	public void setEnabled(Boolean pEnabled) {
		synchronized (this) {
			this.enabled = pEnabled;
		}
	}
	
	public void sendRequest(final Object pObject, final RequestCallback pCallback){
		sendRequest(pObject, pCallback, true);
	}
	
	/**
	 * Send to the webservice the object to process.
	 * 
	 * @param pObject
	 * @param pCallback
	 */
	public void sendRequest(final Object pObject, final RequestCallback pCallback, boolean pDiscover){

		// A disabled client returns at once without calling any callback.
		if(isEnabled()){
			String targetIpAddress = settings.getTargetIpAddress();
			
			// "custom" selects the user-entered address; any other setting, such as "global", goes
			// to resolveHost as is.
			if(targetIpAddress.equals("custom")) {
				targetIpAddress = settings.getCustomTargetIpAddress();
			}
			// When Wi-Fi is off but allowed or already coming up, it is switched on and the
			// request proceeds without waiting for the connection.
			if (!isWifiConnected()) {
			  if (settings.isWifiEnabled() || isWifiConnecting()) {
			    wifiManager.setWifiEnabled(true);
			  }else if(!isMobileDataConnected()){
      		pCallback.onError("Wifi non connecté et impossible de le connecter.");
      		return;
      	}
      }
		
      HttpURLConnection connection = null;
      try {
      	
				//Retrieve the address of the target to send the request to
      	InetAddress targetAddress = resolveHost(targetIpAddress, pDiscover);

      	// A null target happens when discovery finds no host or is skipped with no cached host.
      	if(targetAddress != null){
					InetSocketAddress host = new InetSocketAddress(targetAddress, settings.getCustomTargetPort());
					
					//Create the URL with the Host address
				  connection = (HttpURLConnection)new URL("http://" + host.getHostName() + ":" + host.getPort()).openConnection();
					
				  connection.setDoOutput(true);
				  // Requests get a 5 second connect timeout, ten times the discovery probe
				  // timeout.
				  connection.setConnectTimeout(5000);
					connection.setRequestProperty("Accept-Charset", "UTF-8");
					connection.setRequestProperty("Content-Type", "application/x-yaml;charset=" + "UTF-8");
					// Serializing the object onto the output stream sends the POST body; the
					// response is read only afterwards.
					yamlSerializer.dump(pObject, connection.getOutputStream());

					//if the request returned a yml response
					if("application/x-yaml".equals(connection.getContentType())){
						// The Content-Type must equal "application/x-yaml" exactly; a value with
						// parameters such as a charset takes the file branch.
						InputStream is = connection.getInputStream();
						// The parsed reply is passed with the original request so the caller can
						// match them.
						pCallback.onComplete(yamlSerializer.load(is), pObject);

					//otherwise process the file
					} else {
						// A null file means the request type has no download target, and the body
						// is not read.
						File file = getDestinationFile(pObject);
						
						//if the file is defined
						if(file != null){

							// getContentLength returns -1 when the server sends no length, and
							// that value is forwarded to the callback as is.
							int contentLength = connection.getContentLength();
							pCallback.onContentLength(contentLength);
							
							InputStream is = connection.getInputStream();
							
							FileOutputStream fos = new FileOutputStream(file);

							int total = 0;
							int buffer_size = 1024*4;
							byte[] bytes = new byte[buffer_size];
							
							int read = 0;
							try {
								// A read that returns 0 also ends the loop, like end of stream.
								while((read = is.read(bytes)) > 0){
									
									fos.write(bytes, 0, read);
									
									total += read;
									// Progress is the running byte total; with a 4096-byte buffer
									// a 10000-byte file reports 4096, 8192, then 10000.
									pCallback.onProgress(total, contentLength);
								} //while
							} finally {
								// The stream is closed even when a read fails, so the exception
								// reaches the outer handler with no open file handle.
								fos.close();
							}
							// On a file download the request itself is passed as the result, since
							// the data is already on disk.
							pCallback.onComplete(pObject, pObject);
						}
					}
				} else {
					pCallback.onError("Adresse hôte non trouvé.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in resolving, connecting, serializing or writing is reported as one
				// generic error message.
				pCallback.onError("Impossible d'exécuter la requête.");
			} finally {
				if(connection != null){
					connection.disconnect();
				}
			}
		}
	}
	
	public boolean isEnabled(){
		synchronized (this) {
			return this.enabled;
		}
	}
}
