/*
 * A REST client for the autolog resource. Each method builds a request through newResource, which
 * attaches the client header, and asks for JSON. It runs a GET, POST or DELETE through the client
 * that AbstractAccessorClient supplies, passes the response to processResponse and returns its
 * struct field, parsed to an int or Boolean where needed. Each path is the fixed path constant
 * plus a suffix, turned into a URI by getSecureURI. The static instance is a holder: getInstance
 * refuses to read it until setInstance has stored one.
 */
package ca.ralvivio.autolog.client;

import ca.ralvivio.util1.JoinList;
import ca.ralvivio.util1.restful.AbstractAccessorClient;
import ca.ralvivio.util1.restful.Response;
import ca.ralvivio.util1.restful.ResponseType;

import com.sun.jersey.api.client.MyWebResource;
import com.sun.jersey.api.client.MyWebResource.Builder;

import java.net.URI;
import java.net.URL;
import java.util.List;

public class AutologConnexionRespondAccessorClient  extends AbstractAccessorClient   {
  private static AutologConnexionRespondAccessorClient instance = null;
  private static final String path = "/ca.ralvivio.autolog/jaxrs/autolog";
  
  public AutologConnexionRespondAccessorClient(URL host) {
    super(host);
  }
 
  public static AutologConnexionRespondAccessorClient getInstance(){
    if (instance == null) {
      throw new IllegalStateException("no AutologConnexionRespondAccessorClient instance has been configured");
    }
    return instance;
  }
  
  public static void setInstance(AutologConnexionRespondAccessorClient instance){
    AutologConnexionRespondAccessorClient.instance = instance;
  }
  
  /**
   * Field names are combined by JoinList with a comma separator into the f query parameter; with
   * no names the parameter is left off.
   */
  public List<AutologConnexionRespond> list(String... fields) {
    MyWebResource resource = newResource(getSecureURI(path), "", "");
    resource.accept(new String[] {"application/json"});
    if (fields != null && fields.length > 0) {
      resource.queryParam("f", new JoinList<String>(",", fields).toString());
    }
    Response<List<AutologConnexionRespond>> response = resource.get(new ResponseType<List<AutologConnexionRespond>>(AutologConnexionRespond.class));
    processResponse(response);
    return response.struct;
  }
  
  public AutologConnexionRespond get(String id, String client) {
    // The cast makes Java pass a one-element array holding null rather than a null array. The
    // three-argument get therefore sees a fields.length of 1 and adds the f parameter.
    return get(id, client, (String)null);
  }

  /**
   * Sends the id in a sid header to the psw sub-path, unlike get and delete, which put it in the
   * URL.
   */
  public String getPsw(String uid, String client) {
    MyWebResource resource = newResource(getSecureURI(path + "/psw"), "", client);
    resource.header("sid", uid);
    resource.accept(new String[] {"application/json"});
    Response<String> response = resource.get(new ResponseType<String>(String.class));
    processResponse(response);
    return response.struct;
  }

  public AutologConnexionRespond get(String id, String client, String... fields) {
    MyWebResource resource = newResource(getSecureURI(path + "/" + id), "", client);
    resource.accept(new String[] {"application/json"});
    if (fields != null && fields.length > 0) {
      resource.queryParam("f", new JoinList<String>(",", fields).toString());
    }
    Response<AutologConnexionRespond> response = resource.get(new ResponseType<AutologConnexionRespond>(AutologConnexionRespond.class));
    processResponse(response);
    return response.struct;
  }

  public int create(AutologConnexionRespond respond) {
    MyWebResource resource = newResource(getSecureURI(path), "", "");
    Builder builder = resource.accept(new String[] {"application/json"});
    builder = builder.type("application/json");
    Response<String> response = builder.post(new ResponseType<String>(), respond);
    processResponse(response);
    // Integer.parseInt throws NumberFormatException if the body is not a plain integer, including
    // when it is null.
    return Integer.parseInt(response.struct);
  }

  /**
   * The id goes in the path. ADManagement treats a returned count above 0 as deleted.
   */
  public int delete(String sid, String client) {
    MyWebResource resource = newResource(getSecureURI(path + "/" + sid), "", client);
    Builder builder = resource.accept(new String[] {"application/json"});
    builder = builder.type("application/json");
    Response<String> response = builder.delete(new ResponseType<String>());
    processResponse(response);
    return Integer.parseInt(response.struct);
  }
  
  public Boolean validatePassword(final String userName, final String psw, final String client) {
    MyWebResource resource = newResource(getSecureURI(path + "/validate"), "", client);
    resource.header("userName", userName);
    resource.header("psw", psw);
    resource.accept(new String[] {"application/json"});
    Response<String> response = resource.get(new ResponseType<String>(String.class));
    processResponse(response);
    // Boolean.valueOf gives true only for "true" in any letter case; any other body, including
    // null, gives false.
    return Boolean.valueOf(response.struct);
  }

  
  
  protected MyWebResource newResource(URI uri, String sid, String client) {
    MyWebResource resource = getClient().myResource(uri);
    resource.header("client", client);
    return resource;
  }
}
