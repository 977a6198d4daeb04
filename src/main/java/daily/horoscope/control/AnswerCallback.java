/*
 * Reports an outcome of type T as either a success or a failure.
 */
package daily.horoscope.control;

public interface AnswerCallback<T> {

    void onSuccess(T model);

    void onFailure(T model);

}
