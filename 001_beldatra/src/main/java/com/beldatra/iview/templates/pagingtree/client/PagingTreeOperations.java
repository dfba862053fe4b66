package com.beldatra.iview.templates.pagingtree.client;

/**
 * Kinds of requests a paging tree sends; the inline comments give the meaning of the ones that
 * have it.
 */
public enum PagingTreeOperations
{
	GET_ID,			//Ask all the IDs of the tree
	GET_ROW,		//Ask the row(s) for a given ID(s)
	CHANGE_EXPAND_STATE,
	GET_KEYS,
	LOAD_PAGE,		//Ask a certain page from the server.
	CLOSE,			//Close the pagingtree
	SORT,			//Sort the pagingtree on the current column
	REFRESH,		//Reload all pages from the server.
	GET_VIEW_NODES,	//Get a list of strings for the currently visible nodes
	PRINT,			//Print this pagingtree
	SHOW_FIRST_CHILD,	//Display first children.
	GET_NEXT_MATCH	//Ask for the Next match for a given prefix
}
