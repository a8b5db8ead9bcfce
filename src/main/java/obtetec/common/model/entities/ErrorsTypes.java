/*
 * A fixed set of error kinds as plain enum constants with no fields or methods; @Keep stops code
 * shrinking from removing or renaming them.
 */
package obtetec.common.model.entities;

import androidx.annotation.Keep;

@Keep
public enum ErrorsTypes {
  LOAD_ERROR,
  UPDATE_ERROR,
  DELETE_ERROR,
  ACCOUNT_ALREADY_EXIST_ERROR,
  FAILURE_ERROR,
  DEFAULT_ERROR,
  NO_LICENSE_MY_KEY_USER,
  NO_LICENSE,
  SEND_ERROR_EVENT,
  RESET_LOGIN_SHARED_PREFERENCES,
  UNABLE_TO_RESET_PASSWORD,
  WRONG_PHONE_NUMBER,
  UNABLE_TO_RESET_PASSWORD_NO_LICENSE_FOUND,
  UNABLE_TO_RESET_PASSWORD_EXPIRED_LICENSE,
  UNABLE_TO_LOGIN_LICENSE_EXPIRED
}
