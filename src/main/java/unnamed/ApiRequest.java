/*
 * Value pair read by ApiClient.sendRequest, which uses both package-private fields.
 */
package unnamed;

/**
 * One call of the backend: the action names the endpoint, json is the body posted to it.
 */
public class ApiRequest {

    final String action;
    final String json;

    public ApiRequest(String action, String json) {
        this.action = action;
        this.json = json;
    }
}
