// Stand-in for LINE Login's API response: a response code and, on success, the data.
package com.linecorp.linesdk;

public class LineApiResponse<T> {
    private final LineApiResponseCode responseCode;
    private final T responseData;

    public LineApiResponse(LineApiResponseCode responseCode, T responseData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
    }

    public boolean isSuccess() {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public T getResponseData() {
        return responseData;
    }
}
