package viewmodels;

import state.ResultState;

/** Keeps the latest result of a sign-in step for its screen. */
public class ResultViewModel {

    private ResultState result;

    public void setResult(ResultState result) {
        this.result = result;
    }

    public ResultState getResult() {
        return result;
    }
}
