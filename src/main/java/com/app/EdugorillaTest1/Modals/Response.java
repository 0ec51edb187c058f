package com.app.EdugorillaTest1.Modals;

/**
 * The backend's envelope. data is a string: a JSON text, a list text, or "true"/"false".
 */
public class Response {

    private final boolean status;
    private final String msg;
    private final Result result;

    public Response(boolean status, String msg, Result result) {
        this.status = status;
        this.msg = msg;
        this.result = result;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private final String data;

        public Result(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }
}
