/*
 * Callers compare content with "timeout" and "" before treating it as a body.
 */
package unnamed;

/**
 * The backend's answer: the response body, "timeout" when the server did not answer in time, or
 * "" when it could not be reached.
 */
public class ApiResult {

    public final String content;

    ApiResult(String content) {
        this.content = content;
    }
}
