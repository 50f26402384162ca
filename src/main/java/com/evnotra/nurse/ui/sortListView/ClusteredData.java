package com.evnotra.nurse.ui.sortListView;

import com.evnotra.nurse.vo.Person;

/**
 * One row of a letter-grouped list. The adapters cast their rows to Person (AddPatientListViewAdapter
 * reads name, imgId, id, tagStatus and check through it), so a row is a Person.
 */
public class ClusteredData extends Person {
}
