package com.beltavia.localwire.profiles;

import com.beltavia.localwire.model.PeopleUser;

/**
 * One entry of the custom, verified and people-around profile lists (resultSet of
 * showCustomProfilesAround / showVerifiedProfilesAround / showPeopleAround). The merged list is
 * handed on as people-around users, so a profile is one.
 */
public class Profile extends PeopleUser {
}
